package com.telvetra.iyoga.student.adapter;

import android.content.Context;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.CityInfo;

import java.util.List;

/**
 * City rows of the bank city picker; getItem returns the CityInfo.
 */
public class BankCityAdapter extends CityAdapter {

	/**
	 * Same binding as CityAdapter, but item_bank_city must also hold an item_name TextView.
	 */
	public BankCityAdapter(Context context, List<CityInfo> list) {
		super(context, list, R.layout.item_bank_city);
	}
}
