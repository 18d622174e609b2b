/*
 * Shows a grid of picture paths handed in through the "piclist" string-list extra and opens the
 * tapped picture in CameraActivity, passing its path under the "camera" key. The back button
 * closes the screen.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.PictureAdapter;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;

/**
 * 老师展示照片
 */
public class TeacherPicActivity extends BaseActivity implements View.OnClickListener{
	//照片
    private  ArrayList<String> piclist = new ArrayList<String>();
	//布局
	private GridView pic_view;
	//照片适配器
	private PictureAdapter picAdapter;
	
	private RelativeLayout ly_back;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_picture_manager);
		init_views();
		
	}
    
	private void init_views(){
		if(getIntent() != null){
			// Replaces the empty default list with whatever the extra holds, so the adapter below
			// shows the caller's list.
			piclist = getIntent().getStringArrayListExtra("piclist");
		}
		
		ly_back=(RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		
		pic_view = (GridView)findViewById(R.id.my_pic_gridview);
		picAdapter = new PictureAdapter(this,piclist);
		pic_view.setAdapter(picAdapter);
		
		pic_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String mInfo = (String) parent.getItemAtPosition(position);
				// Empty or null grid entries stand for a missing picture, so they show a toast
				// instead of opening the viewer.
				if(mInfo == null || mInfo.equals("")){
					ShowToast.showShort(TeacherPicActivity.this, R.string.picture_notexist_alert);
					return ;
				}
				Intent showintent=new Intent(TeacherPicActivity.this,CameraActivity.class);	
				Bundle bundle=new Bundle();
			    bundle.putString("camera",mInfo);
			    showintent.putExtras(bundle);
				startActivity(showintent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so it is the only case
		// handled.
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			return;
		}
	}
}
