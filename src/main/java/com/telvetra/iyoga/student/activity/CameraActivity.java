/*
 * Full-screen viewer for one image, whose address arrives in the "camera" intent extra and is
 * loaded into a zoomable TouchImageView. With no extras at all it shows a toast and closes. The
 * back button closes it, with rapid repeat taps ignored.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.wiget.touchimage.TouchImageView;

/* 图片查看Activity
 * 
 * */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

	private TouchImageView camera;
	private RelativeLayout btn_back;
	private Object imgUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camerashow);
		init();
	}

	private void init() {
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		camera = (TouchImageView) findViewById(R.id.camera);
		Intent intent = getIntent();
		// When extras exist they must hold a "camera" value, since its toString is called without
		// a null check.
		if (intent.getExtras() != null) {
			imgUrl = intent.getExtras().get("camera");
			LoadImageUtils.getInstance(CameraActivity.this).show(camera,
					imgUrl.toString());
		} else {
			ShowToast.showShort(CameraActivity.this, R.string.open_failed);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that isFastDoubleClick reports as too quick are dropped.
		if (!NetWorkUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
