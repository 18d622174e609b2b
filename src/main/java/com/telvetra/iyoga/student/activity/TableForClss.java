/*
 * Fragment listing the user's class orders in a pull-down list. The token comes from the
 * "userLogin" preferences opened in onCreate. Every onResume and every pull-to-refresh reloads
 * through ClassTableListTask. showListData takes the result, and showList builds a fresh adapter
 * with the refresh and row-click listeners. Tapping a row opens ClassDetailActivity for that
 * order.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.ClassAdapter;
import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.ClassTableListTask;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class TableForClss extends Fragment implements PullDownView.IXListViewListener {
	private SharePreferenceUtil cSpUtil;

	private PullDownView clssListview;

	private ClassAdapter classAdapter;

	private List<OrderInfo> allList = new ArrayList<OrderInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, which runs before onResume, so the token is available when
		// LoadingData first reads it.
		cSpUtil = new SharePreferenceUtil(getActivity(), "userLogin");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.table_for_clss, container,
				false);
		clssListview = (PullDownView) layout.findViewById(R.id.table_clss_view);
		return layout;
	}

	@Override
	public void onResume() {
		// Reloading on every resume refreshes the list after returning from the detail screen.
		LoadingData();
		super.onResume();
	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			ClassTableListTask getTask = new ClassTableListTask(
					TableForClss.this);
			getTask.execute(cSpUtil.getToken());
		} else {
			ShowToast.showShort(getActivity(), R.string.net_break);
		}
	}

	public void showListData(List<OrderInfo> listData) {
		// clear() empties the old list object. allList then refers to listData itself.
		allList.clear();
		allList = listData;
		showList(allList);
	}

	public void showList(List<OrderInfo> mData) {
		classAdapter = new ClassAdapter(getActivity(), mData);
		clssListview.setAdapter(classAdapter);
		clssListview.setXListViewListener(this);
		clssListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's item is cast to OrderInfo. Its order id is passed as "course_id", with
				// "classflag" set to "goclass".
				OrderInfo classInfo = (OrderInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("course_id", classInfo.getOrderId());
				intent.putExtra("classflag", "goclass");
				intent.setClass(getActivity(), ClassDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		LoadingData();
		clssListview.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}

	/**
	 * Shows the given message string as a short toast on the hosting activity.
	 */
	public void callFailback(String result) {
		ShowToast.showShort(getActivity(), result);
	}
}
