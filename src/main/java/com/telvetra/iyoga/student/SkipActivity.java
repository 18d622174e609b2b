/*
 * Shows a splash screen that fades its layout in over 3.5 seconds while it starts push
 * registration and location updates, then decides where to go next. With no network it shows a
 * toast and opens the menu screen after 2 seconds. With a network and a saved username and
 * password that are both non-empty, it hands them to SkipTask; otherwise it opens the login screen
 * after 2 seconds. Each location fix is copied into UserContants as strings. Registration with the
 * static push listener list and the location client are both undone in onDestroy.
 */
package com.telvetra.iyoga.student;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.tasks.SkipTask;
import com.telvetra.iyoga.student.utils.BaiduUtils;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.ShowToast;

public class SkipActivity extends BaseActivity implements MyPushMessageReceiver.onBindListener{

	private RelativeLayout skipLayout ;
	
	/**
	 * Order matters: atuoLogin reads values[0] as the username and values[1] as the password.
	 */
	private final String[] keys = {"username","password"} ;
	/**
	 * Paired by index with the {userId, channel_id} array that onBind saves.
	 */
	private final String[] baidu_id = {"user_id","channel_id"} ;
	private PushSharedPreferences userinforPreferences ;
	private PushSharedPreferences BaiDuUserPreferences ;
	private double mLantitude; // 地理纬度
	private double mLongtitude; // 地理经度
	private LocationClient mLocationClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02" ;  // GCJ-02 国测局坐标系
	/**
	 * Milliseconds between location requests, passed to setScanSpan.
	 */
	private int span = 10000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skip);
		//百度云推送服务
		PushManager.startWork(getApplicationContext(),
				0,
				"YOUR_BAIDU_PUSH_API_KEY");
		// Adds this activity to a static list; onDestroy removes it so the list does not keep a
		// reference after the activity is gone.
		MyPushMessageReceiver.bindListeners.add(this);//注册监听百度推送服务
		
		InitLocation();
		
		// Must run before startAnimation, which uses skipLayout and would hit a null without it.
		init_view();
		startAnimation() ;
		initial();
		
	}

	private void InitLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果坐标系为gcj02
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为10000ms
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		
	}
	
	
	
	/**
	 *  百度地图监听器
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {


		@Override
		public void onReceiveLocation(BDLocation location) {

			// Overwritten on every fix, about every 10 s; the string form comes from
			// Double.toString, e.g. 31.2 becomes "31.2".
			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			UserContants.UserLat=mLantitude+"";
			UserContants.UserLng=mLongtitude+"";

		}

	}
	
	private void init_view(){
		skipLayout = (RelativeLayout) findViewById(R.id.skip_layout) ;
	    
	}
	
	private void startAnimation(){
		// Alpha goes from 0 (transparent) to 1 (opaque); setFillAfter keeps the layout opaque
		// after the 3500 ms end instead of snapping back.
		AlphaAnimation animation = new AlphaAnimation(0, 1) ;
		animation.setFillAfter(true);
		animation.setDuration(3500) ;
		skipLayout.startAnimation(animation);
	}
	
	private void initial(){
		if(NetWorkUtils.isNetworkAvailable(SkipActivity.this)){
			atuoLogin();
		}else{
			ShowToast.showShort(SkipActivity.this, R.string.net_break);
			startMenuAcitivity();
		}
	}
	
	private void atuoLogin(){
		userinforPreferences = new PushSharedPreferences(SkipActivity.this,"userinfor") ;

		String[] values = userinforPreferences.getStringValuesByKeys(keys) ;
		// TextUtils.isEmpty treats both null and "" as empty, so a missing or blank field for
		// either key sends the user to login.
		if(!TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])){
			SkipTask skip = new SkipTask(this) ;
			skip.execute(values[0],values[1]) ;
		}else{
			//如果没有登陆则跳转登陆界面；
			startLoginAcitivity();
		}
	}
	
	public void startLoginAcitivity(){
	    // Runs the Runnable on the main thread after 2000 ms; finish closes the splash so Back
	    // does not return to it.
	    new Handler().postDelayed(new Runnable() {  
	    	  
	          public void run() {  
	        	  startActivity(LoginActivity.class);
	        	  finish();
					
	          }  
	    }, 2000);
	}
	
	public void startMenuAcitivity(){
	    new Handler().postDelayed(new Runnable() {  
	    	  
	          public void run() {  
	        	  startActivity(MenuActivity.class);
	        	  finish();	  
	          }  
	    }, 2000);
	}

	/**
	 * 百度推送服务:注册服务
	 */
	@Override
	public void onBind(String userId, String channel_id, int errorCode) {
		BaiDuUserPreferences = new PushSharedPreferences(SkipActivity.this,"BaiduInfor") ;
		// Only errorCode 0 stores the ids and sets the bind flag; any other code leaves earlier
		// saved values as they were.
		if(errorCode == 0){
			//注册成功
			BaiDuUserPreferences.saveStringValuesToSharedPreferences(baidu_id, new String[] {userId,channel_id}) ;
			BaiduUtils.setBind(SkipActivity.this, true);
		}
	
	}
	
	@Override
	protected void onDestroy() {
		// mLocationClient is created in onCreate, so it is set here; stopping it ends the 10 s
		// periodic requests.
		mLocationClient.stop();
		MyPushMessageReceiver.bindListeners.remove(this);
		super.onDestroy();
	}
}
