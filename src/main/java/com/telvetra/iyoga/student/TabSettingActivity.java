/*
 * Shows the account tab: a header with the user's avatar and nickname, rows for orders and account
 * pages, and an exit on a double back press. init_views binds each row once, with header and order
 * rows on touch and the rest on click. onResume calls init_data, which sets is_not_login from the
 * saved token and fills the header. onTouch and onClick read that flag, so most rows open the
 * login screen instead of their page until a token exists.
 */
package com.telvetra.iyoga.student;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.moneybag.MoneyBagActivity;
import com.telvetra.iyoga.student.activity.MyAboutUsActivity;
import com.telvetra.iyoga.student.activity.MyCreditActivity;
import com.telvetra.iyoga.student.activity.MyFeedbackActivity;
import com.telvetra.iyoga.student.activity.MySafeSetActivity;
import com.telvetra.iyoga.student.activity.UserCollectActivity;
import com.telvetra.iyoga.student.activity.UserInfoActivity;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.order.OrderFormActivity;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.CircularImage;

/**
 * 设置页面
 * 
 */
public class TabSettingActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always count as more than 2000 ms ago.
	 */
	private long mExitTime = 0; // 退出系统标识
	private RelativeLayout ly_order_all, ly_order_going, ly_order_prepay,
			ly_order_precredit;// 订单
	private RelativeLayout head_ly;// 用户信息
	private CircularImage head_icon;
	private TextView nick_name;
	private RelativeLayout rl_my_credit, rl_my_aboutus, rl_my_feedback,
			rl_my_clear;
	private RelativeLayout user_safe_ly, user_moneybag_ly, user_collect_ly;
	/**
	 * Starts as an empty object, so the field is never null before a logged-in onResume replaces
	 * it.
	 */
	private UserInfo mcustomInfo = new UserInfo();
	/**
	 * Recomputed on every onResume and only read by the touch and click handlers, so it reflects
	 * the token as of the latest return to this screen.
	 */
	private boolean is_not_login = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		init_views();
	}

	@SuppressWarnings("deprecation")
	private void init_views() {
		// 添加到activity容器中
		ExitApplication.getInstance()
				.addActivity(this);
		head_ly = (RelativeLayout) findViewById(R.id.user_info_ly);
		// The header uses a touch listener like the order rows, so it follows the
		// one-start-per-tap rule described on onTouch.
		head_ly.setOnTouchListener(this);

		head_icon = (CircularImage) findViewById(R.id.user_head_icon);
		nick_name = (TextView) findViewById(R.id.user_nickname);

		ly_order_all = (RelativeLayout) findViewById(R.id.user_order_all);
		ly_order_all.setOnTouchListener(this);
		ly_order_going = (RelativeLayout) findViewById(R.id.user_order_going);
		ly_order_going.setOnTouchListener(this);
		ly_order_prepay = (RelativeLayout) findViewById(R.id.user_order_prepay);
		ly_order_prepay.setOnTouchListener(this);
		ly_order_precredit = (RelativeLayout) findViewById(R.id.user_order_precredit);
		ly_order_precredit.setOnTouchListener(this);
		rl_my_credit = (RelativeLayout) findViewById(R.id.rl_my_credit);
		rl_my_credit.setOnClickListener(this);
		rl_my_aboutus = (RelativeLayout) findViewById(R.id.rl_my_aboutus);
		rl_my_aboutus.setOnClickListener(this);
		rl_my_feedback = (RelativeLayout) findViewById(R.id.rl_my_feedback);
		rl_my_feedback.setOnClickListener(this);

		user_safe_ly = (RelativeLayout) findViewById(R.id.user_safe_ly);
		user_safe_ly.setOnClickListener(this);

		user_moneybag_ly = (RelativeLayout) findViewById(R.id.user_moneybag_ly);
		user_moneybag_ly.setOnClickListener(this);

		user_collect_ly = (RelativeLayout) findViewById(R.id.user_collect_ly);
		user_collect_ly.setOnClickListener(this);

		rl_my_clear = (RelativeLayout) findViewById(R.id.rl_my_clear);
		rl_my_clear.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate makes the header update after returning from the
		// login or user-info screens.
		init_data();
	}

	private void init_data() {
		// An empty token means logged out. The call assumes getToken returns a non-null string.
		if (mSpUtil.getToken().equals("")) {
			is_not_login = true;
			nick_name.setText("您还未登录，请先登录");	
		} else {
			is_not_login = false;
			mcustomInfo = CustomerUtil.getUserInfo(TabSettingActivity.this);
			// The avatar is only loaded for a non-empty URL; otherwise the image view keeps
			// whatever it already shows.
			if ((mcustomInfo.getHeadicon() != null)
					&& !(mcustomInfo.getHeadicon().equals(""))) {
				LoadImageUtils.getInstance(TabSettingActivity.this).show(
						head_icon, mcustomInfo.getHeadicon());
			}
			// Falls back to the mobile number when the nickname is null or empty.
			if ((mcustomInfo.getNickname() != null)
					&& !(mcustomInfo.getNickname().equals(""))) {
				nick_name.setText(mcustomInfo.getNickname());
			} else {
				nick_name.setText(mcustomInfo.getMobile());
			}
		}
	}

	private void preLogin() {
		Intent intent = new Intent();
		// Every gated row opens login through here with the same "inType" value of "1".
		intent.putExtra("inType", "1");
		intent.setClass(TabSettingActivity.this, LoginActivity.class); // 启动登陆界面
		startActivity(intent);
	}

	/**
	 * Touch, not click, is used here. The rows are not clickable and this returns false, so the
	 * press (ACTION_DOWN) is not taken and no later event of the same tap reaches the row: one
	 * start per tap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// One intent is built per event, and only the branch taken fills it. Views with other ids
		// start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.user_info_ly:
			if (is_not_login) {
				preLogin();
			} else {
				intent.setClass(TabSettingActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_order_all:
			if (is_not_login) {
				preLogin();
			} else {
				// All four order rows open the same OrderFormActivity with "inType" "setting" and
				// differ only in "orderStatus": all "0", going "2", prepay "1", precredit "3".
				intent.putExtra("orderStatus", "0");
				intent.putExtra("inType", "setting");
				intent.setClass(TabSettingActivity.this,
						OrderFormActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_order_going:
			if (is_not_login) {
				preLogin();
			} else {
				intent.putExtra("orderStatus", "2");
				intent.putExtra("inType", "setting");
				intent.setClass(TabSettingActivity.this,
						OrderFormActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_order_prepay:
			if (is_not_login) {
				preLogin();
			} else {
				intent.putExtra("orderStatus", "1");
				intent.putExtra("inType", "setting");
				intent.setClass(TabSettingActivity.this,
						OrderFormActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_order_precredit:
			if (is_not_login) {
				preLogin();
			} else {
				intent.putExtra("orderStatus", "3");
				intent.putExtra("inType", "setting");
				intent.setClass(TabSettingActivity.this,
						OrderFormActivity.class);
				startActivity(intent);
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The safe, money-bag, collect and credit rows need a login. Clear-cache, feedback and
		// about-us run whether or not one exists.
		switch (v.getId()) {
		case R.id.user_safe_ly:
			if (is_not_login) {
				preLogin();
			} else {
				intent.setClass(TabSettingActivity.this,
						MySafeSetActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_moneybag_ly:
			if (is_not_login) {
				preLogin();
			} else {
				intent.setClass(TabSettingActivity.this,
						MoneyBagActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.user_collect_ly:
			if (is_not_login) {
				preLogin();
			} else {
				intent.setClass(TabSettingActivity.this,
						UserCollectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_my_credit:
			if (is_not_login) {
				preLogin();
			} else {
				intent.setClass(TabSettingActivity.this,
						MyCreditActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_my_clear:
			// This branch only shows a short toast; it starts no activity.
			ShowToast.showShort(TabSettingActivity.this,
					"已清除缓存");
			break;
		case R.id.rl_my_feedback:
			intent.setClass(TabSettingActivity.this, MyFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_aboutus:
			intent.setClass(TabSettingActivity.this, MyAboutUsActivity.class);
			startActivity(intent);
			break;

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 退出系统
		// Requiring a repeat count of 0 keeps a held-down back key from counting as a second
		// press.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			// Example: a press at t shows the toast and stores t. A second press at t+1500 exits;
			// one at t+2500 shows the toast again and stores the new time.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ShowToast.showShort(TabSettingActivity.this, R.string.exit_app);
				mExitTime = System.currentTimeMillis();
			} else {
				// Reached on a second press within 2000 ms. The activity service is looked up on
				// each exit.
				ActivityManager am = (ActivityManager) TabSettingActivity.this
						.getSystemService(ACTIVITY_SERVICE);// 声明ActvityManager管理类对象，获取安卓系统的activity服务
				am.killBackgroundProcesses("com.v2tech");
				// 清空所有的activity
				ExitApplication.getInstance().exit(TabSettingActivity.this);
			}
			// Returning true consumes the back key, so the default handling never finishes just
			// this screen.
			return true;
		} else {
			// Every other key, and repeated back events, get the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
