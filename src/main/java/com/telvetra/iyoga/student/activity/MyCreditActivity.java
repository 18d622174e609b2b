/*
 * Shows the ratings in four tabs: all, good, middle and low. LoadingData starts GetUserCreditTasks
 * with the stored token. showDataList takes a loaded list, splits it by credit value, updates the
 * tab counts and redisplays the tab that status selects. Tapping a tab sets status, swaps the list
 * adapter and calls setBackground to highlight it, so the chosen tab survives a pull-down reload.
 * In every switch, status values 1 to 4 mean all, good, middle and low.
 */
package com.telvetra.iyoga.student.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.UserCreditAdapter;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.GetUserCreditTasks;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class MyCreditActivity extends BaseActivity implements View.OnTouchListener,
		PullDownView.IXListViewListener {

	private RelativeLayout ly_back;
	private RelativeLayout ly_all;
	private RelativeLayout ly_good;
	private RelativeLayout ly_middle;
	private RelativeLayout ly_low;
	private TextView all_count;
	private TextView good_count;
	private TextView middle_count;
	private TextView low_count;
	private ImageView all_line;
	private ImageView good_line;
	private ImageView middle_line;
	private ImageView low_line;
	private PullDownView listview;
	private UserCreditAdapter mAdapter;

	/**
	 * Holds the full result; the three lists below are subsets rebuilt from it on every load.
	 */
	private List<TeacherCreditInfo> all_list = new ArrayList<TeacherCreditInfo>();
	private List<TeacherCreditInfo> good_list = new ArrayList<TeacherCreditInfo>();
	private List<TeacherCreditInfo> middle_list = new ArrayList<TeacherCreditInfo>();
	private List<TeacherCreditInfo> low_list = new ArrayList<TeacherCreditInfo>();

	/**
	 * Selected tab: 1 is all, 2 good, 3 middle and 4 low. The screen starts on all.
	 */
	private int status = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_credit);
		init_views();
		LoadingData();
	}

	public void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			GetUserCreditTasks mTask = new GetUserCreditTasks(this);
			mTask.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		ly_all = (RelativeLayout) findViewById(R.id.credit_all);
		ly_all.setOnTouchListener(this);
		ly_good = (RelativeLayout) findViewById(R.id.credit_good);
		ly_good.setOnTouchListener(this);
		ly_middle = (RelativeLayout) findViewById(R.id.credit_middle);
		ly_middle.setOnTouchListener(this);
		ly_low = (RelativeLayout) findViewById(R.id.credit_low);
		ly_low.setOnTouchListener(this);

		all_count = (TextView) findViewById(R.id.tv_all_count);
		good_count = (TextView) findViewById(R.id.tv_good_count);
		middle_count = (TextView) findViewById(R.id.tv_middle_count);
		low_count = (TextView) findViewById(R.id.tv_low_count);

		all_line = (ImageView) findViewById(R.id.im_all_line);
		good_line = (ImageView) findViewById(R.id.im_good_line);
		middle_line = (ImageView) findViewById(R.id.im_middle_line);
		low_line = (ImageView) findViewById(R.id.im_low_line);

		listview = (PullDownView) findViewById(R.id.credit_listview);
	}

	public void showDataList(List<TeacherCreditInfo> mlistData) {
		// Cleared first, so a reload replaces the previous split instead of adding to it.
		good_list.clear();
		middle_list.clear();
		low_list.clear();
		all_list = mlistData;
		// Credit "3" counts as good, "2" as middle and "1" as low; any other value appears only
		// under all. For example, credits "3", "1", "3", "5" give the good, middle and low tabs 2,
		// 0 and 1 entries, while all keeps 4.
		for (int i = 0; i < all_list.size(); i++) {
			TeacherCreditInfo creditInfo = all_list.get(i);
			if (creditInfo.getCredit().equals("3")) {
				good_list.add(creditInfo);
			} else if (creditInfo.getCredit().equals("2")) {
				middle_list.add(creditInfo);
			} else if (creditInfo.getCredit().equals("1")) {
				low_list.add(creditInfo);
			}
		}
		good_count.setText("好评(" + good_list.size() + ")");
		middle_count.setText("中评(" + middle_list.size() + ")");
		low_count.setText("差评(" + low_list.size() + ")");

		// Redisplays the tab selected before the reload, so a refresh does not jump back to all.
		if (status == 1) {
			showDiffListView(all_list);
		} else if (status == 2) {
			showDiffListView(good_list);
		} else if (status == 3) {
			showDiffListView(middle_list);
		} else if (status == 4) {
			showDiffListView(low_list);
		}
		setBackground(status);
	}

	/**
	 * Each switch builds a new adapter on the chosen list. The refresh listener is attached again
	 * each time, so pulling down works from any tab.
	 */
	private void showDiffListView(List<TeacherCreditInfo> diffList) {
		mAdapter = new UserCreditAdapter(this, diffList);
		listview.setAdapter(mAdapter);
		listview.setXListViewListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release events are consumed and ignored, so tab changes and the back action run on the
		// other events of the gesture, normally the press.
		if (event.getAction() == MotionEvent.ACTION_UP)
			return true;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.credit_all:
			status = 1;
			showDiffListView(all_list);
			setBackground(status);
			break;
		case R.id.credit_good:
			status = 2;
			showDiffListView(good_list);
			setBackground(status);
			break;
		case R.id.credit_middle:
			status = 3;
			showDiffListView(middle_list);
			setBackground(status);
			break;
		case R.id.credit_low:
			status = 4;
			showDiffListView(low_list);
			setBackground(status);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Resets all four tabs to grey with no underline, then highlights the tab for intype. A value
	 * outside 1 to 4 leaves every tab unhighlighted.
	 */
	private void setBackground(int intype) {
		all_count.setTextColor(getResources().getColor(R.color.grey));
		good_count.setTextColor(getResources().getColor(R.color.grey));
		middle_count.setTextColor(getResources().getColor(R.color.grey));
		low_count.setTextColor(getResources().getColor(R.color.grey));
		all_line.setVisibility(View.GONE);
		good_line.setVisibility(View.GONE);
		middle_line.setVisibility(View.GONE);
		low_line.setVisibility(View.GONE);
		switch (intype) {
		case 1:
			all_count.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			all_line.setVisibility(View.VISIBLE);
			break;

		case 2:
			good_count.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			good_line.setVisibility(View.VISIBLE);
			break;

		case 3:
			middle_count.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			middle_line.setVisibility(View.VISIBLE);
			break;

		case 4:
			low_count.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			low_line.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The refresh time is stamped when the request starts; the refresh indicator is not
		// stopped here.
		LoadingData();
		listview.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}
}
