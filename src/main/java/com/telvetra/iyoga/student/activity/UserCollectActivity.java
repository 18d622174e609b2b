/*
 * Shows the signed-in user's collected teachers in a pull-down list and opens a teacher's detail
 * page when a row is tapped. LoadingData starts GetUserCollectTask with the stored token, or shows
 * a toast when there is no network. Both onCreate and pull-to-refresh go through it. showListData
 * installs the adapter, the refresh listener and the row click handler together, so refreshing and
 * row taps only work after it has been called once.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.CollectionAdapter;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.GetUserCollectTask;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class UserCollectActivity extends BaseActivity implements PullDownView.IXListViewListener {

	private RelativeLayout ly_back;
	//数据
	private List<TeacherInfo> listData = new ArrayList<TeacherInfo>();
	private PullDownView mycollectView;
	private CollectionAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_collection);
		init_view();
		LoadingData();
	}

	private void init_view() {
		//添加到管理类中
		ExitApplication.getInstance().addActivity(this);
		ly_back=(RelativeLayout)findViewById(R.id.btn_back);
		// Finishes on the first touch event of any kind, which is usually the press itself, not
		// the release. Returning false leaves the event unconsumed.
		ly_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		mycollectView = (PullDownView)findViewById(R.id.user_collect_list);
	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			GetUserCollectTask getTask = new GetUserCollectTask(this);
			getTask.execute(mSpUtil.getToken());
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	@Override
	public void onRefresh() {
		LoadingData();
		// The refresh time is stamped as soon as the task is started, not when its data arrives.
		// The label is the current date and time joined by a space.
		mycollectView.setRefreshTime(TimeUtil.getNowDate()+" "+TimeUtil.getNowTime());
	}
	
	/**
	 * Each call swaps in a fresh adapter over the new list and re-registers both listeners. The
	 * row click handler reads from listData, so it always uses the latest list.
	 */
	public void showListData(List<TeacherInfo> mlistData) {
		listData = mlistData;
		mAdapter = new CollectionAdapter(this, listData);
		mycollectView.setAdapter(mAdapter);
		mycollectView.setXListViewListener(this);
		mycollectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the teacher's id under "userid" to TeacherDetailPageActivity.
				Intent intent = new Intent();
				// Position is offset by one, because the pull-down list puts a header row at
				// position 0 ahead of the data.
				intent.putExtra("userid", listData.get(position-1).getId());
				intent.setClass(UserCollectActivity.this, TeacherDetailPageActivity.class);
				startActivity(intent);
			}
		});
	}
}
