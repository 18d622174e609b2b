/*
 * Runs a swipeable help guide over six drawable images and registers itself with ExitApplication.
 * The "done" button appears only while the last page is selected. The back and done buttons both
 * close the screen through the shared touch handler.
 */
package com.telvetra.iyoga.student.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.HelpViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 */
public class UserHelpActivity extends BaseActivity implements View.OnTouchListener{

	//返回
	private RelativeLayout ly_back;
	//完成
	private RelativeLayout ly_done;
	//viewpager
	private ViewPager viewPager;
	//图片
	private List<Integer> imagelist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help);
		init_views();
	}

        
   /**
    * The warning suppression covers setOnPageChangeListener, which is deprecated.
    */
   @SuppressWarnings("deprecation")
   private void init_views(){
	    //添加到管理类中
	    ExitApplication.getInstance().addActivity(this);
		viewPager = (ViewPager) findViewById(R.id.viewpaper);
		
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		
		ly_done = (RelativeLayout) findViewById(R.id.ly_done);
		ly_done.setOnTouchListener(this);
		
		// The image list has to be filled before the adapter is built from it.
		initImageList();
		viewPager.setAdapter(new HelpViewPagerAdapter(this , imagelist));
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
    
    private void initImageList(){
    	imagelist.add(R.drawable.guid_1);
    	imagelist.add(R.drawable.guid_2);
    	imagelist.add(R.drawable.guid_3);
    	imagelist.add(R.drawable.guid_4);
    	imagelist.add(R.drawable.guid_5);
    	imagelist.add(R.drawable.guid_6);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// With six images, only position 5 shows the done button. The visibility on the first
			// page comes from the layout, because this callback is not run for the starting page.
			if(position == imagelist.size() - 1){
				ly_done.setVisibility(View.VISIBLE);
			}else{
				ly_done.setVisibility(View.GONE);
			}
		}
		
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The release event is consumed and ignored, so the screen closes on the press. Returning
		// true on the press keeps the later events of the gesture coming to this view.
		if(event.getAction() == MotionEvent.ACTION_UP){
			return true;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ly_done:
			finish();
			break;
	  }
		return true;
	}
}
