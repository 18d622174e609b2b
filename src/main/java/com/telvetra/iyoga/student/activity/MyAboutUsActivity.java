/*
 * Shows the about screen. On create it lays out the page, adds itself to ExitApplication's
 * activity list and fills in the app name and the installed version name. The back button closes
 * it.
 */
package com.telvetra.iyoga.student.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;

/**
 * 关于我们: app name, installed version and a short description.
 */
public class MyAboutUsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_back;
	private TextView app_name, app_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init_views();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		app_name = (TextView) findViewById(R.id.app_name);
		app_name.setText(getString(R.string.app_name));
		app_version = (TextView) findViewById(R.id.app_version);
		// Stays null when the package lookup throws, so the label then reads "版本 " with nothing
		// after it instead of "版本 null".
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		app_version.setText("版本 " + (version == null ? "" : version));
	}

	@Override
	public void onClick(View v) {
		// Only btn_back is given this listener, so any other id matches no case and does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
