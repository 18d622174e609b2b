/*
 * Builds the student home tab: a grid of top-level course categories, one recommended live class
 * and a recommended video list, plus search, city, help and back-key exit handling. Loading runs
 * as a chain: onCreate requests categories, and only when showClassificationData receives them
 * does it start the recommended-class and video requests, whose results arrive through
 * showTeacherData and showVideoData. If the network is down at the first step, neither later
 * request is made. Taps on categories, videos and the recommended class open other screens, and
 * the city and live-class actions first require a stored login token.
 */
package com.telvetra.iyoga.student;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.activity.CityListActivity;
import com.telvetra.iyoga.student.activity.ClassificationActivity;
import com.telvetra.iyoga.student.activity.MoreClassificationActivity;
import com.telvetra.iyoga.student.activity.MoreGoodTeacherActivity;
import com.telvetra.iyoga.student.activity.SearchActivity;
import com.telvetra.iyoga.student.activity.SecondClassificationActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.activity.UserHelpActivity;
import com.telvetra.iyoga.student.adapter.HomeTipAdapter;
import com.telvetra.iyoga.student.adapter.VideoListAdapter;
import com.telvetra.iyoga.student.getinfo.CityInfo;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.getinfo.RecommendTeacherInfo;
import com.telvetra.iyoga.student.getinfo.VideoListInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.sendinfo.ClassificationInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.tasks.GetClassificationTask;
import com.telvetra.iyoga.student.tasks.GetVideoListTask;
import com.telvetra.iyoga.student.tasks.RecommendTeacherTask;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.MyGridView;
import com.telvetra.iyoga.student.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TabHomeActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private MyGridView home_grid;
	private MyListView home_list;
	private EditText search_input;
	private TextView city_select;
	private RelativeLayout rl_help;	
	private RelativeLayout btn_city_select;
	private RelativeLayout rem_class;
	private LinearLayout ly_more_teacher;
	private ImageView play_online;
	private ImageView clss_bg;
	private ImageView rem_head_icon;
	private TextView rem_title;
	private TextView rem_content;
	private HomeTipAdapter topAdapter;
	private VideoListAdapter videoAdapter;

	/**
	 * Category items with is_top == 1, in server order; grid positions index straight into this
	 * list.
	 */
	private List<ClassificationPojo> topList = new ArrayList<ClassificationPojo>();
	/**
	 * Categories without the top flag; passed whole to MoreClassificationActivity, so it must stay
	 * the ArrayList created here, because onClick casts it.
	 */
	private List<ClassificationPojo> otherList = new ArrayList<ClassificationPojo>();
	private List<VideoListInfo> videolist = new ArrayList<VideoListInfo>();
	/**
	 * Starts as an empty object so onTouch can read it before any recommendation arrives; its
	 * class id is then checked for null or empty.
	 */
	private RecommendTeacherInfo recmdInfo = new RecommendTeacherInfo();
	private String search_key = "";
	private String nickName = "";

	/**
	 * Time of the last back press that showed the exit hint; 0 means the first press always shows
	 * the hint.
	 */
	private long mExitTime = 0;
	private CityInfo cityInfo = new CityInfo();
	private UserInfo mcustomInfo = new UserInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_home);
		init_views();
		LoadingData();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		city_select = (TextView) findViewById(R.id.home_city_select);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(this);
		
		btn_city_select = (RelativeLayout) findViewById(R.id.btn_city_select);
		btn_city_select.setOnTouchListener(this);
		rem_class = (RelativeLayout) findViewById(R.id.rem_layout);
		play_online = (ImageView) findViewById(R.id.play_online_clss);
		play_online.setOnTouchListener(this);
		// A disabled view does not get its touch listener called, so the live-class button stays
		// inert until showTeacherData finds a recommendation.
		play_online.setEnabled(false);
		clss_bg = (ImageView) findViewById(R.id.clss_bg_file);
		rem_head_icon = (ImageView) findViewById(R.id.rem_clss_head);
		rem_title = (TextView) findViewById(R.id.rem_title);
		rem_content = (TextView) findViewById(R.id.rem_content);

		ly_more_teacher = (LinearLayout) findViewById(R.id.ly_more_teacher);
		ly_more_teacher.setOnClickListener(this);
		findViewById(R.id.more_classification).setOnClickListener(this);
		home_grid = (MyGridView) findViewById(R.id.home_fenlei_gridview);
		home_list = (MyListView) findViewById(R.id.home_tuijian_video);

		search_input = (EditText) findViewById(R.id.home_search_input);
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// lets the EditText process them normally.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏输入法
					changeSoftInput();
					// A free-text search uses searchType "2", unlike the "1" that setDoWhat sends
					// for a category search.
					search_key = search_input.getText().toString();
					Intent searchtent = new Intent();
					searchtent.putExtra("searchType", "2");
					searchtent.putExtra("searchKey", search_key);
					searchtent.setClass(TabHomeActivity.this,
							SearchActivity.class);
					startActivity(searchtent);
					// Cleared after the search screen starts, so the box is empty when the user
					// comes back.
					search_input.setText("");
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every resume so a city picked in CityListActivity shows as soon as the user
		// returns.
		setUserCity();
		super.onResume();
	}

	private void setUserCity() {
		cityInfo = UserContants.userCity;
		if (cityInfo != null) {
			// UserContants.userCity is shared app state; when it is null the label falls back to a
			// fixed default city name.
			city_select.setText(cityInfo.getCityName());
		} else {
			city_select.setText("北京");
		}
	}

	private void LoadingData() {
		ClassificationInfo sendInfo = new ClassificationInfo();
		// Requests level-1 categories under parent 0, with start and limit both 0.
		sendInfo.setParentid(0);
		sendInfo.setLevels(1);
		sendInfo.setLimit(0);
		sendInfo.setStart(0);
		if (NetWorkUtils.isNetworkAvailable(this)) {
			GetClassificationTask classTask = new GetClassificationTask(this);
			classTask.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 获取分类列表
	 * */
	public void showClassificationData(List<ClassificationPojo> mtipList) {
		// Both lists are emptied first, so a repeated callback replaces the previous split and
		// does not add to it.
		topList.clear();
		otherList.clear();
		for (int i = 0; i < mtipList.size(); i++) {
			ClassificationPojo mpojo = mtipList.get(i);
			// Only items with is_top == 1 appear in the grid; the rest are kept in otherList,
			// which the "more" cell hands to MoreClassificationActivity.
			if (mpojo.getIs_top() == 1) {
				topList.add(mpojo);
			} else {
				otherList.add(mpojo);
			}
		}
		// A new adapter is built on each call rather than updating the old one.
		topAdapter = new HomeTipAdapter(TabHomeActivity.this, topList);
		home_grid.setAdapter(topAdapter);
		home_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ClassificationPojo info = topList.get(position);
					setDoWhat(info.getTotalLevels(), info);
			}
		});
		// These two requests start only after categories have loaded, which keeps the three
		// requests in a fixed order.
		getRecommendClass();
		getVideoList();
	}

	/**
	 * 一级分类用于搜索， 二级分类下存在三级分类，逻辑：点击二级分类，进入三级分类列表； 二级分类下没有数据，逻辑：点击二级分类， 进入课程列表.
	 * */
	private void setDoWhat(int type, ClassificationPojo setinfo) {
		Intent intent = new Intent();
		switch (type) {
		case 1:
			/**
			 * 直接跳转搜索页面
			 */
			intent.putExtra("searchType", "1");
			intent.putExtra("firstId", setinfo.getId());
			intent.putExtra("secondId", "");
			intent.putExtra("thirdId", "");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case 2:
			/**
			 * 进入二级分类列表页面
			 */
			intent.putExtra("subname", setinfo.getName());
			intent.putExtra("parentId", setinfo.getId());
			intent.setClass(this, SecondClassificationActivity.class);
			startActivity(intent);
			break;
		case 3:
			/**
			 * 1.进入三级分类列表页面 2.进入二级分类下面没有数据的课程列表页面
			 */
			intent.putExtra("subname", setinfo.getName());
			intent.putExtra("parentId", setinfo.getId());
			intent.setClass(this, ClassificationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 推荐资源-获取推荐教师
	 * */
	private void getRecommendClass() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			RecommendTeacherTask getTask = new RecommendTeacherTask(this);
			getTask.execute();
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void showTeacherData(List<RecommendTeacherInfo> listData) {
		// Only the first recommendation is shown; an empty list hides the whole recommended block
		// and leaves the play button disabled.
		if (listData.size() > 0) {
			recmdInfo = listData.get(0);
			rem_title.setText(recmdInfo.getTitle());
			rem_content.setText(recmdInfo.getContent());
			// Empty URLs are skipped, so the layout's default images stay in place.
			if (!recmdInfo.getFileurl().equals("")) {
				LoadImageUtils.getInstance(this).show(clss_bg,
						recmdInfo.getFileurl());
			}
			if (!recmdInfo.getTeacherPic().equals("")) {
				LoadImageUtils.getInstance(this).show(rem_head_icon,
						recmdInfo.getTeacherPic());
			}
			play_online.setEnabled(true);
		} else {
			rem_class.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取视频列表
	 * */
	private void getVideoList() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			GetVideoListTask getTask = new GetVideoListTask(this);
			getTask.execute();
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void showVideoData(List<VideoListInfo> listData) {
		// The field is replaced by the delivered list, so click positions index the same list the
		// adapter shows.
		videolist = listData;
		videoAdapter = new VideoListAdapter(this, videolist);
		home_list.setAdapter(videoAdapter);
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Opens the detail page of the teacher who owns the tapped video.
				intent.putExtra("userid", videolist.get(position).getTeacherId());
				intent.setClass(TabHomeActivity.this,
						TeacherDetailPageActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		// ACTION_UP is consumed and does nothing; the work runs on the other touch actions, such
		// as the initial press.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			return true;
		default:
			switch (v.getId()) {
			case R.id.btn_city_select:
				// An empty token means no user is logged in: a hint toast is shown and the login
				// screen opens instead.
				if (mSpUtil.getToken().equals("")) {
					ShowToast.showShort(this, R.string.goto_login);				
					preLogin();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, CityListActivity.class);
					startActivity(intent);
				}
				return false;
			case R.id.play_online_clss:
				if (mSpUtil.getToken().equals("")) {
					ShowToast.showShort(this, R.string.goto_login);
					preLogin();
				} else {
					mcustomInfo = CustomerUtil.getUserInfo(TabHomeActivity.this);
					// The display name for the live class is the nickname, or the mobile number
					// when the nickname is null or empty.
					if (mcustomInfo.getNickname() != null&&!mcustomInfo.getNickname().equals("")) {
						nickName = mcustomInfo.getNickname();
					} else {
						nickName = mcustomInfo.getMobile();
					}
					// Without a class id from the recommendation, a toast asks the user to try
					// again later instead of starting the meeting.
					if (recmdInfo.getClassid() != null&&!recmdInfo.getClassid().equals("")) {
						CustomerUtil.startMeeting(this, nickName,
								mSpUtil.getUserId(), recmdInfo.getClassid(),
								2);
					} else {
						ShowToast.showShort(this, "暂未获取到实时课堂哦，请稍后再试");
					}
				}
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_help:
			intent.setClass(this, UserHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_more_teacher:
			intent.setClass(this, MoreGoodTeacherActivity.class);
			startActivity(intent);
			break;
		case R.id.more_classification:
			// Sends the non-top categories that showClassificationData collected; before
			// categories load, this list is empty.
			intent.putExtra("moreList", (ArrayList<ClassificationPojo>) otherList);
			intent.setClass(this, MoreClassificationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void preLogin() {
		Intent intent = new Intent();
		// inType "1" is the same login entry value used by the city and live-class checks.
		intent.putExtra("inType", "1");
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key-down of a back press counts, since held-key repeats are ignored; the
		// event is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Two back presses within 2000 ms exit: a press at t=10000 shows the hint and stores
			// 10000, then a press at 11500 (gap 1500) exits, while a press at 12500 (gap 2500)
			// only shows the hint again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				ShowToast.showShort(this, R.string.exit_app);
				mExitTime = System.currentTimeMillis();
			} else {

				ActivityManager activitymanager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Asks the system to end background processes of the named package before closing
				// every activity registered with ExitApplication.
				activitymanager.killBackgroundProcesses("com.v2tech");

				ExitApplication.getInstance().exit(this);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
