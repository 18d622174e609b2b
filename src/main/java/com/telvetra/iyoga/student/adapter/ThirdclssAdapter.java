package com.telvetra.iyoga.student.adapter;

import android.content.Context;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;

import java.util.List;

/**
 * Sub-category cells of the classification grids: icon and name; getItem returns the ClassificationPojo.
 */
public class ThirdclssAdapter extends HomeTipAdapter {

	/**
	 * Binding is the same as HomeTipAdapter; only the layout differs, and item_thirdclss must hold
	 * item_icon and item_name.
	 */
	public ThirdclssAdapter(Context context, List<ClassificationPojo> list) {
		super(context, list, R.layout.item_thirdclss);
	}
}
