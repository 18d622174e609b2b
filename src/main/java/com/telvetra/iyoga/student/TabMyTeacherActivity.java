/*
 * Shows the logged-in student's teachers in a pull-to-refresh list, or a login prompt when no
 * token is stored. LoadingData chooses between the two views by token, sends the token and the
 * shared user coordinates to MyTeacherTask, and the result comes back through showMyteachers,
 * which fills the list and opens a teacher's detail page on tap. Pulling to refresh reruns the
 * same load, and a double back press within two seconds exits the app.
 */
package com.telvetra.iyoga.student;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.adapter.TeacherListAdapter;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.tasks.MyTeacherTask;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class TabMyTeacherActivity extends BaseActivity implements PullDownView.IXListViewListener{
	
	private PullDownView myteacherView;
	private RelativeLayout not_login_ly;
	private ImageView login_btn;
	private TeacherListAdapter mAdapter;
	private List<TeacherInfo> my_tlist = new ArrayList<TeacherInfo>();
	private long mExitTime = 0;
	/**
	 * Reused across loads; each load overwrites its token and coordinates before it is sent.
	 */
	private CustomerTYInfo getInfo = new CustomerTYInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_teacher);
		init_view();
		LoadingData();
	}
	
	private void init_view(){
		ExitApplication.getInstance().addActivity(this);
		myteacherView = (PullDownView) findViewById(R.id.my_teacher_list);		
		not_login_ly = (RelativeLayout) findViewById(R.id.not_login_ly);
		login_btn = (ImageView) findViewById(R.id.tab_login_btn);
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("inType", "1");
				intent.setClass(TabMyTeacherActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void LoadingData(){
		if(NetWorkUtils.isNetworkAvailable(this)){
			// Without a token, no request is sent; the list is hidden and the login prompt is
			// shown.
			if(mSpUtil.getToken().equals("")){
				myteacherView.setVisibility(View.GONE);
				not_login_ly.setVisibility(View.VISIBLE);
			}else{
				myteacherView.setVisibility(View.VISIBLE);
				not_login_ly.setVisibility(View.GONE);
				getInfo.setToken(mSpUtil.getToken());
				// Coordinates come from the shared UserContants values at the moment of the
				// request.
				getInfo.setLng(UserContants.UserLng);
				getInfo.setLat(UserContants.UserLat);
				MyTeacherTask getTask = new MyTeacherTask(this);
				getTask.execute(getInfo);
			}			
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	//获取我的教师列表
	public void showMyteachers(List<TeacherInfo> listData){
		// Each result replaces the list and builds a new adapter, and the refresh listener is
		// attached only after the first result arrives.
		my_tlist = listData;
		mAdapter = new TeacherListAdapter(this,my_tlist);
		myteacherView.setAdapter(mAdapter);
		myteacherView.setXListViewListener(this);
		myteacherView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The click position is one more than the list index, so position 1 opens my_tlist
				// item 0.
				intent.putExtra("userid", my_tlist.get(position-1).getId());
				intent.setClass(TabMyTeacherActivity.this, TeacherDetailPageActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		LoadingData();
		// The refresh time is stamped when the request starts, not when its result arrives.
		myteacherView.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {      
        if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
        	// Same two-second double-press rule as the home tab: the first press shows a hint and
        	// stores the time, and a second press within 2000 ms exits.
        	if(System.currentTimeMillis()-mExitTime>2000 ){
           	 ShowToast.showShort(this, R.string.exit_app);
           	 mExitTime = System.currentTimeMillis();
           	}else{
           		
           		 ActivityManager activitymanager=(ActivityManager)getSystemService(ACTIVITY_SERVICE);
           		activitymanager.killBackgroundProcesses("com.v2tech");
           		
           		ExitApplication.getInstance().exit(this);
           	}
        	
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
