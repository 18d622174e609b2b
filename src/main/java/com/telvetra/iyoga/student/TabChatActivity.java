/*
 * Chat tab with two fragment pages in a ViewPager: page 0 is ContactBook and page 1 is
 * MyFriendsList, selected through two segment buttons. Login state comes from the token in the
 * "userLogin" preferences and is checked only once, in onCreate. An empty token hides the pager,
 * shows the not-logged-in layout and leaves the adapter unset. Touching a segment or swiping a
 * page restyles both segments: resetTextView returns them to the plain state, then the chosen one
 * is highlighted. The share and login buttons lead to LoginActivity with inType "1" when no token
 * is present. Pressing Back twice within 2 seconds exits through ExitApplication.
 */
package com.telvetra.iyoga.student;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.activity.ContactBook;
import com.telvetra.iyoga.student.activity.MyFriendsList;
import com.telvetra.iyoga.student.activity.ShowShareDialogActivity;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class TabChatActivity extends FragmentActivity implements
		View.OnTouchListener, View.OnClickListener {
	private SharePreferenceUtil mSpUtil;
	private RelativeLayout ly_book;
	private RelativeLayout ly_liaotian;
	private RelativeLayout not_login_ly;
	private Button btn_share;
	private TextView tv_liaotian;
	private TextView tv_book;
	private ViewPager mViewPager;
	private ImageView login_btn;
	/**
	 * List index is the page index; onTouch and onPageSelected hard-code 0 for ContactBook and 1
	 * for MyFriendsList.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ContactBook conbook;
	private MyFriendsList mFrined;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initView();
		setView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		// Registers with ExitApplication so that the exit(this) call in onKeyDown can close this
		// activity.
		ExitApplication.getInstance().addActivity(this);
		mSpUtil = new SharePreferenceUtil(this, "userLogin");
		ly_liaotian = (RelativeLayout) findViewById(R.id.btn_liaotian);
		ly_liaotian.setOnTouchListener(this);
		ly_book = (RelativeLayout) findViewById(R.id.btn_book);
		ly_book.setOnTouchListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		tv_liaotian = (TextView) findViewById(R.id.tv_liaotian);
		tv_book = (TextView) findViewById(R.id.tv_book);
		not_login_ly = (RelativeLayout) findViewById(R.id.not_login_ly);
		login_btn = (ImageView) findViewById(R.id.tab_login_btn);
		login_btn.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		conbook = new ContactBook();
		mFrined = new MyFriendsList();
		mFragments.add(conbook);
		mFragments.add(mFrined);
	}

	private void setView() {
		// An empty token counts as logged out; in that branch setadapter is never called, so the
		// pager has no pages.
		if (mSpUtil.getToken().equals("")) {
			mViewPager.setVisibility(View.GONE);
			not_login_ly.setVisibility(View.VISIBLE);
		} else {
			mViewPager.setVisibility(View.VISIBLE);
			not_login_ly.setVisibility(View.GONE);
			setadapter();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tab_login_btn:
			// Same extra and target as the logged-out share path below.
			intent.putExtra("inType", "1");
			intent.setClass(TabChatActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_share:
			// Reads the token again at click time rather than reusing the value from onCreate.
			if (mSpUtil.getToken().equals("")) {
				intent.putExtra("inType", "1");
				intent.setClass(TabChatActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(TabChatActivity.this,
						ShowShareDialogActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for every MotionEvent, such as down, move and up, so one tap can run it several
		// times; setting the same page and style again changes nothing. Returning false leaves the
		// event unconsumed.
		switch (v.getId()) {
		case R.id.btn_liaotian:
			mViewPager.setCurrentItem(0);
			resetTextView();
			// After the reset, the unselected segment gets a side-specific corner background, and
			// the selected one keeps corners_bg with text in the title color.
			ly_book.setBackgroundResource(R.drawable.corners_right_bg);
			tv_liaotian.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			break;
		case R.id.btn_book:
			mViewPager.setCurrentItem(1);
			resetTextView();
			ly_liaotian.setBackgroundResource(R.drawable.corners_left_bg);
			tv_book.setTextColor(getResources()
					.getColor(R.color.title_bg_color));
			break;
		}
		return false;
	}

	private void setadapter() {
		// getItem returns the same fragment instances held in mFragments, and getCount follows
		// that list's size, which is 2 here.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTextView();
				switch (position) {
				case 0:
					ly_book.setBackgroundResource(R.drawable.corners_right_bg);
					tv_liaotian.setTextColor(getResources().getColor(
							R.color.title_bg_color));
					break;
				case 1:
					ly_liaotian.setBackgroundResource(R.drawable.corners_left_bg);
					tv_book.setTextColor(getResources().getColor(
							R.color.title_bg_color));
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(0);
	}

	protected void resetTextView() {

		// Both segments return to the unselected look (corners_bg, white text) before the caller
		// highlights one.
		ly_liaotian.setBackgroundResource(R.drawable.corners_bg);
		ly_book.setBackgroundResource(R.drawable.corners_bg);
		tv_liaotian.setTextColor(getResources().getColor(R.color.white));
		tv_book.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Time of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long mExitTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Example: a press at t=10000 shows the toast and records that time; a press at 11500
			// gives 1500, which is at most 2000, so the app exits. A press at 12500 instead gives
			// 2500, which shows the toast again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000L) {
				ShowToast.showShort(this, R.string.exit_app);
				mExitTime = System.currentTimeMillis();
			} else {
				// 结束程序
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses("com.v2tech");
				ExitApplication.getInstance().exit(this);
			}

			// Consumes the Back key in both branches, so the default handling that would finish
			// the activity does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
