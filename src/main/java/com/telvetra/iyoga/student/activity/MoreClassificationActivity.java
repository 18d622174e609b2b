/*
 * Shows a grid of the categories passed in by the calling screen; each one opens
 * ClassificationActivity for that category. The list arrives in serialized form under the
 * "moreList" extra and is read once in onCreate, after the views are bound. Without any extras the
 * grid stays empty. The back row closes the screen.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.HomeTipAdapter;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MoreClassificationActivity extends BaseActivity {

	private HomeTipAdapter moreAdapter;

	private MyGridView more_grid;

	private RelativeLayout ly_back;

	private List<ClassificationPojo> moreList = new ArrayList<ClassificationPojo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_classification);
		init_view();
		LoadingData();
	}

	private void init_view() {
		// Registers this screen with both application-wide activity registries, as the other
		// screens here do.
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on the first touch event it gets, so the screen closes as soon as the back
				// row is pressed.
				finish();
				return false;
			}

		});
		more_grid = (MyGridView) findViewById(R.id.more_fenlei_gridview);
	}

	private void LoadingData() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ClassificationPojo> intentList = (ArrayList<ClassificationPojo>) intent
					.getSerializableExtra("moreList");
			moreList = intentList;
		}
		// The adapter and the click handler share moreList, and there is no header row, so a grid
		// position indexes the list directly.
		moreAdapter = new HomeTipAdapter(this, moreList);
		more_grid.setAdapter(moreAdapter);
		more_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClassificationPojo info = moreList.get(position);
				Intent intent = new Intent();
				// The category name is sent under "subname" and its id under "parentId".
				intent.putExtra("subname", info.getName());
				intent.putExtra("parentId", info.getId());
				intent.setClass(MoreClassificationActivity.this,
						ClassificationActivity.class);
				startActivity(intent);
			}

		});
	}

}
