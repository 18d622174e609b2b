/*
 * Timetable screen that switches between a one-to-one timetable and a small-class timetable, each
 * a fragment in a ViewPager. Login is judged by the token stored in the "userLogin" preferences:
 * with no token a login prompt replaces the pager and no adapter is set. The header buttons and
 * page swipes both call setBackground, so the highlighted half matches the page shown. Back must
 * be pressed twice within two seconds to leave through ExitApplication.
 */
package com.telvetra.iyoga.student;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.activity.TableForClss;
import com.telvetra.iyoga.student.activity.TableForOne;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表的主Activity
 *主要用于 课表（一对一课表和小班课课表的切换）
 */
public class KebiaoMainActivity extends FragmentActivity implements View.OnTouchListener,View.OnClickListener{
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Fixed order: index 0 is the one-to-one timetable and index 1 the class timetable, matching
	 * the indices used by setBackground and setCurrentItem.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private RelativeLayout btn_oto;
	private RelativeLayout btn_class;
	private TextView tv_oto;
	private TextView tv_clss;
    private SharePreferenceUtil cSpUtil;
	private ImageView login_btn;
	private RelativeLayout not_login_ly;
	private Fragment frag_oto;
	private Fragment frag_class;
	
	  @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.kebiao);
          cSpUtil = new SharePreferenceUtil(this, "userLogin");
          init_views();
          setViews();
      }
	  
	  private void setViews(){
		  // An empty token counts as logged out. setViews is called only from onCreate.
		  if(cSpUtil.getToken().equals("")){
			  mViewPager.setVisibility(View.GONE);
			  not_login_ly.setVisibility(View.VISIBLE);
		  }else{
			  mViewPager.setVisibility(View.VISIBLE);
			  not_login_ly.setVisibility(View.GONE);
			  setadapter();
		  }
	  }
	  
	  //初始化化布局文件
	  private void init_views(){
		  ExitApplication.getInstance().addActivity(KebiaoMainActivity.this);
		  mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		  // The fragments are created even when logged out, though only setadapter puts them on
		  // screen.
		  frag_oto = new TableForOne();
		  frag_class = new TableForClss();
		  mFragments.add(frag_oto);
		  mFragments.add(frag_class);
		  btn_oto = (RelativeLayout)findViewById(R.id.btn_oto_order);
		  btn_oto.setOnTouchListener(this);
		  btn_class = (RelativeLayout)findViewById(R.id.btn_clss_order);
		  btn_class.setOnTouchListener(this);
		  tv_oto = (TextView)findViewById(R.id.tv_oto);
		  tv_clss = (TextView)findViewById(R.id.tv_clss);
		  not_login_ly = (RelativeLayout)findViewById(R.id.not_login_ly);
		  login_btn = (ImageView)findViewById(R.id.tab_login_btn);
		  login_btn.setOnClickListener(this);
	  }
	  
	  
	@Override
	public void onClick(View v) {
		  Intent intent = new Intent();
		  switch(v.getId()){
		  case R.id.tab_login_btn:
			  //跳到用户登录界面
			  intent.putExtra("inType", "1");
			  intent.setClass(this, LoginActivity.class);
			  startActivity(intent);
			  break;
		  }
		
	}

	@Override
	 public boolean onTouch(View v, MotionEvent event) {
		 boolean result = true;
		 // Acts on any action other than ACTION_UP, such as ACTION_DOWN, then returns false so the
		 // event is not consumed; an ACTION_UP returns true.
		 if (event.getAction() != MotionEvent.ACTION_UP) {
		  switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_oto_order:
				// The highlight is set here directly, and onPageSelected sets it again once the
				// page actually changes.
				setBackground(0);
				mViewPager.setCurrentItem(0);
				break;
			case R.id.btn_clss_order:
				setBackground(1);
				mViewPager.setCurrentItem(1);
				break;
			  default:
				  mViewPager.setCurrentItem(0);
			      break;
			}
		  result = false;
	  }
		return result;
	}
	
	private void setadapter(){
		  // The adapter hands out the two prebuilt fragments from mFragments instead of creating
		  // new ones in getItem.
		  mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){			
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
				// Keeps the header highlight in step when the user swipes between pages instead of
				// tapping.
				switch(position){
				case 0:
					setBackground(0);
					break;
				case 1:
					setBackground(1);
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
	
	/**
	 * Type 0 makes the left (one-to-one) button white with title-coloured text and the right
	 * button plain; type 1 does the reverse. Other values change nothing.
	 */
	private void setBackground(int type){
		switch(type){
		case 0:
			btn_oto.setBackgroundResource(R.drawable.corners_leftwhite_bg);
			btn_class.setBackgroundResource(R.drawable.corners_right_bg);
			tv_oto.setTextColor(getResources().getColor(R.color.title_bg_color));
			tv_clss.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			btn_oto.setBackgroundResource(R.drawable.corners_left_bg);
			btn_class.setBackgroundResource(R.drawable.corners_rightwhite_bg);
			tv_oto.setTextColor(getResources().getColor(R.color.white));
			tv_clss.setTextColor(getResources().getColor(R.color.title_bg_color));
			break;
		}
	}
	
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first press counts; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Example: the toast is shown at t=10000 ms. A second press at 11500 comes 1500 ms
			// later, not over 2000, so the app exits. A press at 12500 instead shows the toast
			// again and resets the time.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				ShowToast.showShort(this, R.string.exit_app);
				mExitTime = System.currentTimeMillis();
			} else {// 退出程序
				ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				activityMgr.killBackgroundProcesses("com.v2tech");
				ExitApplication.getInstance().exit(this);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
