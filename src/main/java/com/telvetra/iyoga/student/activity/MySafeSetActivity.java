/*
 * A security settings screen with three touchable rows: back, change login password and change
 * payment password. Each row routes through a single touch handler that either closes the screen
 * or opens the matching password activity.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.moneybag.ChangePayPasswordActivity;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;

public class MySafeSetActivity extends BaseActivity implements View.OnTouchListener {

	private RelativeLayout ly_back,changeloginpwd_ly,changepaypwd_ly;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_set);
		init_views();
	}
	

	private void init_views() {
		// Registered with ExitApplication, so an app-wide exit closes it too.
		ExitApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		changeloginpwd_ly = (RelativeLayout)findViewById(R.id.changeloginpwd_ly);
		changeloginpwd_ly.setOnTouchListener(this);
		changepaypwd_ly = (RelativeLayout)findViewById(R.id.changepaypwd_ly);
		changepaypwd_ly.setOnTouchListener(this);
		
	}


	/**
	 * The switch runs for every action except ACTION_UP, which is consumed and ignored, so a
	 * target opens on the press itself. Returning false leaves the rest of the event to the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		}
		// One intent is shared by both navigation branches, and each branch sets its own target
		// class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.changeloginpwd_ly:
			intent.setClass(this, ChangeLoginPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.changepaypwd_ly:
			intent.setClass(this, ChangePayPasswordActivity.class);
			startActivity(intent);
			break;
		}
		return false;
	}
}
