/*
 * Lists the videos of recommended teachers in a pull-to-refresh list; tapping one opens
 * TeacherDetailPageActivity for that video's teacher. getVideoList shows a progress dialog and
 * starts GetVideoListTask. showMoreList takes loaded data and callFailback takes an error text,
 * and both close that dialog. The load runs in onCreate and again on each pull-down refresh.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.VideoListAdapter;
import com.telvetra.iyoga.student.getinfo.VideoListInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.GetVideoListTask;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodTeacherActivity extends BaseActivity implements
		View.OnTouchListener, PullDownView.IXListViewListener {

	private PullDownView more_teacher_list;
	/**
	 * showMoreList replaces this list. The click handler reads this field, so it always indexes
	 * the list that the adapter currently shows.
	 */
	private List<VideoListInfo> videolist = new ArrayList<VideoListInfo>();
	private VideoListAdapter videoAdapter;

	private RelativeLayout ly_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_teacher);
		init_view();
		getVideoList();
	}

	private void init_view() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);

		more_teacher_list = (PullDownView) findViewById(R.id.more_teacher_list);

		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);

	}

	private void getVideoList() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// The dialog opens only when a request is sent. Offline, the toast is the only
			// feedback and no dialog is left to close.
			loadProgressDialog(getString(R.string.loadingstr), true);
			GetVideoListTask getTask = new GetVideoListTask(this);
			getTask.execute();
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release events are consumed and ignored, so finish runs on the earlier events of the
		// gesture, normally the press.
		if (event.getAction() == MotionEvent.ACTION_UP)
			return true;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		return false;
	}

	public void showMoreList(List<VideoListInfo> mlistData) {
		dismissProgressDialog();
		this.videolist = mlistData;
		// Each load builds a new adapter. The refresh listener is attached here, so pull-down
		// works only after the first list has arrived.
		videoAdapter = new VideoListAdapter(this, videolist);
		more_teacher_list.setAdapter(videoAdapter);
		more_teacher_list.setXListViewListener(this);
		more_teacher_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// row 0 is the pull-down header
				VideoListInfo videoInfo = videolist.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("userid", videoInfo.getTeacherId());
				intent.setClass(MoreGoodTeacherActivity.this,
						TeacherDetailPageActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	public void onRefresh() {
		getVideoList();
		// The refresh time is stamped when the request starts; the refresh indicator is not
		// stopped here.
		more_teacher_list.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}

	/**
	 * Counterpart to showMoreList for failures. It closes the dialog opened by getVideoList and
	 * shows the given text as it is.
	 */
	public void callFailback(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
}
