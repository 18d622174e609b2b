/*
 * Main screen holding five tabs (home, timetable, teachers, messages, settings), each an activity
 * inside a TabHost, and handling the Baidu push binding. The starting tab comes from the "tabmark"
 * intent extra, which sets both the tab tag and the static tabmark that setBackground uses to
 * highlight one icon. On each resume, if the device is not bound, push work is started after two
 * seconds. As a bind listener of MyPushMessageReceiver, the activity receives onBind, saves the
 * ids and uploads them with the login token until UserContants.Is_Up_bind is set.
 */
package com.telvetra.iyoga.student;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.chat.data.BaiduUserInfo;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.chat.tasks.UpLoginBaiduIdTask;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.utils.BaiduUtils;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

//主菜单选项Activity
public class MenuActivity extends TabActivity implements View.OnClickListener,MyPushMessageReceiver.onBindListener {
	private ImageView img_home;
	private ImageView img_class;
	private ImageView img_myteacher;
	private ImageView img_chat;
	private ImageView img_setting;
	private RadioButton rbhome, rbclass, rbmyteacher, rbchat, rbsetting;
	private TabHost tabHost;
	/**
	 * Shared across instances; the values 1 to 5 match the tabs home, myclass, myteacher, chat and
	 * setting.
	 */
	public static int tabmark = 1;
	private String tabpage = "home";
	private SharePreferenceUtil menuSpUtil;
    /**
     * Preference keys for the push ids. Their order matters, since upMyBaiduIdTask reads values[0]
     * as the user id and values[1] as the channel id.
     */
    private  final String[] baidu_id = {  
	         "user_id",  
	         "channel_id"  
	     };  
	private PushSharedPreferences BaiDuUserPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, as the window feature request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.menu);
		// Order matters: initView finds the icons and loadingData picks tabpage and tabmark before
		// initTab selects the tab and highlights its icon.
		initView();
		loadingData();
		initTab();
	}

	private void initView() {
		ExitApplication.getInstance().addActivity(this);
		// The listener list is static on the receiver: this activity adds itself on every create
		// and removes itself in onDestroy.
		MyPushMessageReceiver.bindListeners.add(this);
		menuSpUtil = new SharePreferenceUtil(MenuActivity.this, "userLogin");
		//将登录是否过期 置为false；
		UserContants.Is_User_Not_Login = false;
		img_home = (ImageView) findViewById(R.id.btnhome);
		img_class = (ImageView) findViewById(R.id.btnclassview);
		img_myteacher = (ImageView) findViewById(R.id.btnmyteacher);
		img_chat = (ImageView) findViewById(R.id.btnchatview);
		img_setting = (ImageView) findViewById(R.id.btnsetting);
		rbhome = (RadioButton) findViewById(R.id.rbhome);
		rbhome.setOnClickListener(this);
		rbclass = (RadioButton) findViewById(R.id.rbclass);
		rbclass.setOnClickListener(this);
		rbmyteacher = (RadioButton) findViewById(R.id.rbmyteacher);
		rbmyteacher.setOnClickListener(this);
		rbchat = (RadioButton) findViewById(R.id.rbchat);
		rbchat.setOnClickListener(this);
		rbsetting = (RadioButton) findViewById(R.id.rbsetting);
		rbsetting.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Checked on every resume, so binding is tried again until BaiduUtils reports it done.
		if(!BaiduUtils.hasBind(this)){
			RestartBind();
		}
		super.onResume();
	}

	
	//设置百度绑定的做任务处理
	private void RestartBind(){
		if(NetWorkUtils.isNetworkAvailable(this)){
			Handler h = new Handler();
			Runnable r = new Runnable() {
		    @Override
		    public void run() {
		       PushManager.startWork(getApplicationContext(),  
							0,  
							"YOUR_BAIDU_PUSH_API_KEY"); 
		    }
		};
		// The start is delayed 2000 ms and is attempted only with a network; without one a toast
		// is shown and the next resume tries again.
		h.postDelayed(r, 2000);
		}else{
			ShowToast.showLong(this, R.string.net_break);
		}
	}

	@Override
	public void onBind(String userId, String channel_id, int errorCode) {
		BaiDuUserPreferences = new PushSharedPreferences(MenuActivity.this, "BaiduInfor");
		// Only error code zero counts as success; otherwise nothing is saved and the bind flag is
		// left unchanged.
		if(errorCode == 0){
			BaiDuUserPreferences.saveStringValuesToSharedPreferences(baidu_id, new String[] {userId, channel_id});
			BaiduUtils.setBind(this, true);
			// The upload follows right after binding, subject to the checks in upMyBaiduIdTask.
			upMyBaiduIdTask();
		}
	}

	private void loadingData() {
		Intent intent = getIntent();
		tabmark = 1; // the icon of "home", tabpage's default; the static field still holds the tab of an earlier menu
		if (intent.getExtras() != null) {
			// The extra also becomes the tab tag used by setCurrentTabByTag. An unknown value
			// leaves tabmark at 1, and a missing extra keeps "home".
			tabpage = intent.getExtras().getString("tabmark", "home");
			if (tabpage.equals("home")) {
				tabmark = 1;
			} else if (tabpage.equals("myclass")) {
				tabmark = 2;
			} else if (tabpage.equals("myteacher")) {
				tabmark = 3;
			} else if (tabpage.equals("chat")) {
				tabmark = 4;
			} else if (tabpage.equals("setting")) {
				tabmark = 5;
			}
		}
		// Also tries the upload at startup, using ids saved by an earlier bind.
		upMyBaiduIdTask();
	}
	
	
	//上传绑定的用户BaiDu信息
	private void upMyBaiduIdTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Needs a stored login token and no earlier successful upload; Is_Up_bind becomes true
			// only in showUpBaiduBack.
			if (!menuSpUtil.getToken().equals("") && !UserContants.Is_Up_bind) {
				BaiDuUserPreferences = new PushSharedPreferences(MenuActivity.this, "BaiduInfor");
			    String[] values = BaiDuUserPreferences.getStringValuesByKeys(baidu_id);
				BaiduUserInfo sendInfo = new BaiduUserInfo();
				sendInfo.setToken(menuSpUtil.getToken());
				sendInfo.setDevType("3");
				sendInfo.setUserId(values[0]);
				sendInfo.setChannelId(values[1]);
				UpLoginBaiduIdTask upTask = new UpLoginBaiduIdTask(this);
				upTask.execute(sendInfo);
			}
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	// 上报百度id 成功
	public void showUpBaiduBack() {
		// Marks the upload as done, so later calls of upMyBaiduIdTask send nothing.
		UserContants.Is_Up_bind = true;
	}

	private void initTab() {
		tabHost = getTabHost();
		// These tags must match the tabpage values that loadingData accepts and the tags that
		// onClick selects.
		tabHost.addTab(tabHost
				.newTabSpec("home")
				.setIndicator("首页")
				.setContent(
						new Intent(MenuActivity.this, TabHomeActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("myclass")
				.setIndicator("课表")
				.setContent(
						new Intent(MenuActivity.this,
								KebiaoMainActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("myteacher")
				.setIndicator(getString(R.string.my_teacher))
				.setContent(
						new Intent(MenuActivity.this,
								TabMyTeacherActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("chat")
				.setIndicator("消息")
				.setContent(
						new Intent(MenuActivity.this, TabChatActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("我的")
				.setContent(new Intent(MenuActivity.this, TabSettingActivity.class)));
		tabHost.setCurrentTabByTag(tabpage);
		setBackground();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each button selects its tab by tag and sets the matching tabmark before the icons are
		// redrawn.
		case R.id.rbhome:
			tabHost.setCurrentTabByTag("home");
			tabmark = 1;
			setBackground();
			break;
		case R.id.rbclass:
			tabHost.setCurrentTabByTag("myclass");
			tabmark = 2;
			setBackground();
			break;
		case R.id.rbmyteacher:
			tabHost.setCurrentTabByTag("myteacher");
			tabmark = 3;
			setBackground();
			break;
		case R.id.rbchat:
			tabHost.setCurrentTabByTag("chat");
			tabmark = 4;
			setBackground();
			break;
		case R.id.rbsetting:
			tabHost.setCurrentTabByTag("setting");
			tabmark = 5;
			setBackground();
			break;

		}
	}

	/**
	 * Resets all five icons to normal, then marks only the one for tabmark; e.g. tabmark 4 shows
	 * message_down and leaves the rest normal.
	 */
	private void setBackground() {
		img_home.setImageResource(R.drawable.home_normal);
		img_class.setImageResource(R.drawable.kebiao_normal);
        img_myteacher.setImageResource(R.drawable.myteacher_normal);
		img_chat.setImageResource(R.drawable.message_normal);
		img_setting.setImageResource(R.drawable.my_normal);
		switch (tabmark) {
		case 1:
			img_home.setImageResource(R.drawable.home_down);
			break;
		case 2:
			img_class.setImageResource(R.drawable.kebiao_down);
			break;
		case 3:
			img_myteacher.setImageResource(R.drawable.myteacher_down);
			break;
		case 4:
			img_chat.setImageResource(R.drawable.message_down);
			break;
		case 5:
			img_setting.setImageResource(R.drawable.my_down);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Without this, the static list would keep holding the destroyed activity and would still
		// call it.
		MyPushMessageReceiver.bindListeners.remove(this);
		super.onDestroy();
	}
}
