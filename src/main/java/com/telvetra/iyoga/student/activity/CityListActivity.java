/*
 * Shows every country with a grid of its cities, fetched by GetCityTasks, and records the city the
 * user taps. LoadingData starts the task only when the network is available. The task reports back
 * through showListData, which swaps in the list and attaches CounrtyAdapter, or through
 * callFailback. Each country row binds its own CityAdapter, and a tap on a city stores it in
 * UserContants.userCity and closes the screen.
 */
package com.telvetra.iyoga.student.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.CityAdapter;
import com.telvetra.iyoga.student.getinfo.CityInfo;
import com.telvetra.iyoga.student.getinfo.CountryInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.tasks.GetCityTasks;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有国家城市
 */
public class CityListActivity extends BaseActivity {

	private ListView countryList;
	private List<CountryInfo> countryListData = new ArrayList<CountryInfo>();
	private CounrtyAdapter countryAdpater;
	private List<CityInfo> cityList = new ArrayList<CityInfo>();

	private RelativeLayout ly_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_city);
		init_view();
		LoadingData();
	}

	private void init_view() {
		ExitApplication.getInstance().addActivity(this);

		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		// Any touch on the back area, including the first down event, finishes the activity;
		// returning false leaves the event unconsumed.
		ly_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

		countryList = (ListView) findViewById(R.id.user_city_list);

	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			GetCityTasks classTask = new GetCityTasks(this);
			classTask.execute();
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 显示数据
	 * 
	 * @param listData
	 */
	public void showListData(List<CountryInfo> listData) {
		dismissProgressDialog();
		// The list is replaced as a whole, and a fresh adapter is set so the ListView rebinds from
		// the new data.
		this.countryListData = listData;
		countryAdpater = new CounrtyAdapter();
		countryList.setAdapter(countryAdpater);
	}

	public void callFailback(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}

	class CounrtyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows rather than failing.
			return countryListData == null ? 0 : countryListData.size();
		}

		@Override
		public CountryInfo getItem(int position) {
			return countryListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int pos = position;
			final CountryInfo country = countryListData.get(pos);
			ViewHolder holder = null;
			// Recycled rows keep their looked-up views in the tag, so only the text and the grid
			// adapter are rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CityListActivity.this)
						.inflate(R.layout.user_city_item, null);
				holder.country_name = (TextView) convertView
						.findViewById(R.id.country_name);

				holder.city_view = (MyGridView) convertView
						.findViewById(R.id.city_gridview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.country_name.setText(country.getCountryName());

			// The cityList field is overwritten on every bind and ends up holding the cities of
			// whichever country was bound last.
			cityList = country.getCityList();
			// A new CityAdapter is built on each bind, because a recycled row may now show a
			// different country.
			CityAdapter cityAdapter = new CityAdapter(CityListActivity.this,
					cityList);
			holder.city_view.setAdapter(cityAdapter);

			holder.city_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The city comes from the grid's own adapter and is written to the shared
					// UserContants.userCity field, where other code reads the choice.
					CityInfo cityInfo = (CityInfo) parent
							.getItemAtPosition(position);
					UserContants.userCity = cityInfo;
					// This cast requires the root view of each city grid item to be a
					// LinearLayout.
					LinearLayout linearLayout = (LinearLayout) view;
					linearLayout
							.setBackgroundResource(R.drawable.chengshi_button_down);
					finish();

				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView country_name;
			private MyGridView city_view;
		}
	}
}
