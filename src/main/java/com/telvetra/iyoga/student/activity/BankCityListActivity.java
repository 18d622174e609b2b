/*
 * Two-step picker for the bank's province and city, with results returned to the caller. onCreate
 * requests the province list; showListData installs either provinces (flag 1) or cities (flag 2)
 * into the single ListView and sets the matching flag. A province click stores its id and name,
 * shows it, and requests that province's cities; a city click completes userBankMsg and finishes
 * with RESULT_OK. callFailback ends a failed load with a toast.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.BankCityAdapter;
import com.telvetra.iyoga.student.adapter.ProvinceAdapter;
import com.telvetra.iyoga.student.getinfo.CityInfo;
import com.telvetra.iyoga.student.getinfo.ProvinceInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.UserBankMsg;
import com.telvetra.iyoga.student.tasks.GetBankCityTasks;
import com.telvetra.iyoga.student.tasks.GetProvinceTasks;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class BankCityListActivity extends BaseActivity{
	private RelativeLayout ly_back;
	private ListView cityListview;
	/**
	 * Both lists are replaced wholesale by showListData, never appended to.
	 */
	private List<ProvinceInfo> provinceListData = new ArrayList<ProvinceInfo>();
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private TextView choose_city;
	private ProvinceAdapter provinceAdapter;
	private BankCityAdapter cityAdapter;
	
    /**
     * Shows which list is active: 1 after provinces load, cleared once the cities load;
     * cityflag is 2 after cities load. Item clicks read these to know what the list holds.
     */
    private int provinceflag = 0;
    private int cityflag = 0;
    
    /**
     * Collects the province from the first click and the city from the second, and is sent back
     * whole as the result extra.
     */
    private UserBankMsg userBankMsg = new UserBankMsg();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_city);
		init_view();
		LoadingProvinceData();
	}

	private void init_view() {
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		// Touching the back row closes the screen with no result set, so the caller sees a cancel.
		ly_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		choose_city = (TextView) findViewById(R.id.choose_city);
		cityListview = (ListView) findViewById(R.id.user_city_list);

		cityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Province is checked first. It is cleared when the city list loads, so the next
				// click goes to the city branch.
				if (provinceflag == 1) {
					ProvinceInfo proinfo = (ProvinceInfo) parent
							.getItemAtPosition(position);
					userBankMsg.setPrivinceId(proinfo.getProvinceId());
					userBankMsg.setProvince_name(proinfo.getName());
		
					choose_city.setVisibility(View.VISIBLE);
					choose_city.setText(proinfo.getName());

					// Until the city reply arrives, a click picks a province again.
					LoadingCityData(proinfo.getProvinceId());

				} else if (cityflag == 2) {
					CityInfo cityinfo = (CityInfo) parent
							.getItemAtPosition(position);
					userBankMsg.setCityId(cityinfo.getCityId());
					userBankMsg.setCity_name(cityinfo.getCityName());

					Intent intent = new Intent();
					intent.putExtra("userBankMsg", userBankMsg);
					// The caller gets the chosen province and city in the "userBankMsg" extra.
					setResult(RESULT_OK, intent);
					finish();
					// With both flags at 0, later clicks during the close hit neither branch.
					cityflag = 0;
				}
			}
		});

	}

	private void LoadingProvinceData() {
		if (NetWorkUtils.isNetworkAvailable(BankCityListActivity.this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			GetProvinceTasks classTask = new GetProvinceTasks(
					BankCityListActivity.this);
			// The province request takes only the token.
			classTask.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(BankCityListActivity.this, R.string.net_break);
		}
	}

	private void LoadingCityData(String provinceid) {
		if (NetWorkUtils.isNetworkAvailable(BankCityListActivity.this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			GetBankCityTasks classTask = new GetBankCityTasks(
					BankCityListActivity.this);
			// Arguments go in the order province id, then token.
			classTask.execute(provinceid, mSpUtil.getToken());
		} else {
			ShowToast.showShort(BankCityListActivity.this, R.string.net_break);
		}
	}

	public void showListData(Object listData, int flag) {
		// The dialog from either loader is dismissed first, whatever flag arrives. A flag other
		// than 1 or 2 changes nothing else.
		dismissProgressDialog();
		if (flag == 1) {
			provinceflag = 1;
			// Unchecked cast: for flag 1 the caller must pass a List<ProvinceInfo>. Flag 2
			// requires a List<CityInfo>, or the click handler's cast fails.
			provinceListData = (List<ProvinceInfo>) listData;
			provinceAdapter = new ProvinceAdapter(BankCityListActivity.this,
					provinceListData);
			cityListview.setAdapter(provinceAdapter);
		}
		if (flag == 2) {
			// Clearing the province flag and setting cityflag to 2 switches what a click means.
			provinceflag = 0;
			cityflag = 2;
			cityList = (List<CityInfo>) listData;

			cityAdapter = new BankCityAdapter(BankCityListActivity.this,
					cityList);
			cityListview.setAdapter(cityAdapter);
		}
	}

	/**
	 * On failure the flags and adapter stay as they were, so the current list can still be used.
	 */
	public void callFailback(String result) {
		dismissProgressDialog();
		ShowToast.showShort(BankCityListActivity.this, result);
	}
}
