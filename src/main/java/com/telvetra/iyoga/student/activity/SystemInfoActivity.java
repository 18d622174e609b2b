/*
 * Shows system notices in a pull-down list. onCreate binds the views and starts SystemMsgTasks
 * with the saved token. showSystemList receives the notices, builds a new adapter each time and
 * registers this activity as the refresh listener. onRefresh repeats the load and stamps the
 * refresh time.
 */
package com.telvetra.iyoga.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.SystemInfoAdapter;
import com.telvetra.iyoga.student.chat.data.SystemNoticeInfo;
import com.telvetra.iyoga.student.chat.tasks.SystemMsgTasks;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoActivity extends BaseActivity implements
		PullDownView.IXListViewListener {

	private RelativeLayout ly_back;

	private PullDownView system_list;

	private SystemInfoAdapter sysAdapter;

	private List<SystemNoticeInfo> noticeList = new ArrayList<SystemNoticeInfo>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfo);
		init_view();
		LoadingData();
	}

	private void init_view() {

		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		system_list = (PullDownView) findViewById(R.id.system_listview);

	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(SystemInfoActivity.this)) {
			SystemMsgTasks getTask = new SystemMsgTasks(SystemInfoActivity.this);
			getTask.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(SystemInfoActivity.this, R.string.net_break);
		}

	}

	/**
	 * Pull-to-refresh is only wired here, so it stays inactive until showSystemList first runs.
	 * Each call replaces the adapter rather than updating the old one.
	 */
	public void showSystemList(List<SystemNoticeInfo> getnotice) {
		noticeList = getnotice;

		sysAdapter = new SystemInfoAdapter(SystemInfoActivity.this, noticeList);
		system_list.setAdapter(sysAdapter);
		system_list.setXListViewListener(this);

	}

	@Override
	public void onRefresh() {
		LoadingData();
		// The time is stamped when the request starts, not when its results arrive.
		system_list.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}

}
