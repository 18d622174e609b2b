/*
 * Loads the bank list with the user token through GetBankListTsk as soon as the screen is created,
 * and shows it in a ListView. Tapping a row returns that bank to the caller as a Serializable
 * extra and closes the picker. showBankList replaces listData wholesale and installs a new
 * adapter. Because the adapter and the click listener read the same listData field, a tapped
 * position indexes the list that is on screen.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.BankListInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.tasks.GetBankListTsk;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank picker for the card form: a tap returns RESULT_OK with the chosen BankListInfo in the extra
 * "bankInfo".
 */
public class ChooseBankActivity extends BaseActivity {
	private RelativeLayout btn_back;
	private ListView bank_list;
	/**
	 * Starts empty, so the list has no rows to tap before loading. getCount also copes with null
	 * if the loaded list is null.
	 */
	private List<BankListInfo> listData = new ArrayList<BankListInfo>();
	private BankAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bank);
		init_views();
		LoadingData();
	}

	private void init_views() {
		MangerMoneyBagApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bank_list = (ListView) findViewById(R.id.bank_list);
		bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This ListView gets no header rows in this code, so the adapter position equals
				// the listData index.
				BankListInfo info = listData.get(position);
				Intent intent = new Intent();
				// BankCardInfoActivity reads the bank back under this same "bankInfo" key.
				intent.putExtra("bankInfo", info);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Cancelable: on failure the task only shows a toast.
			loadProgressDialog(getString(R.string.loadingstr), true);
			GetBankListTsk mTask = new GetBankListTsk(this);
			mTask.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void showBankList(List<BankListInfo> list) {
		dismissProgressDialog();
		listData = list;
		mAdapter = new BankAdapter();
		bank_list.setAdapter(mAdapter);
	}

	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankListInfo info = listData.get(position);
			ViewHolder holder;
			// Row views are recycled. The holder caches both child views, so findViewById runs
			// only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ChooseBankActivity.this).inflate(
						R.layout.item_choose_bank, null);
				holder.logo = (ImageView) convertView.findViewById(R.id.bank_logo);
				holder.name = (TextView) convertView.findViewById(R.id.bank_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears the previous bank's logo from a recycled row, so it does not show while the
			// new logo loads.
			holder.logo.setImageDrawable(null);
			LoadImageUtils.getInstance(ChooseBankActivity.this).show(holder.logo, info.getBanklogo());
			holder.name.setText(info.getBankName());
			return convertView;
		}

		private class ViewHolder {
			ImageView logo;
			TextView name;
		}
	}
}
