/*
 * Shows the second-level categories under a parent category passed in the intent, and opens
 * SearchActivity either for one chosen category or for all teachers. init_data reads the title and
 * parent id and starts a SecondClassificationTask. showListData binds the returned list to the
 * grid and sets the click handler that builds the category search intent.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.ThirdclssAdapter;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.ClassificationInfo;
import com.telvetra.iyoga.student.tasks.SecondClassificationTask;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class SecondClassificationActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout ly_back;
	private TextView classification_title;
	private GridView secondview;
	private Button check_all_teacher;
	private List<ClassificationPojo> secondList = new ArrayList<ClassificationPojo>();
	private ThirdclssAdapter thirdAdapter = null;
	/**
	 * Id of the first-level category from the intent. It is sent as the request's parent and
	 * forwarded as firstId.
	 */
	private String parentId = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classification_second);
		init_views();
		init_data();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		
		classification_title = (TextView)findViewById(R.id.classification_title);
		secondview = (GridView)findViewById(R.id.second_classification_grid);
		check_all_teacher = (Button)findViewById(R.id.check_all_teacher);
		check_all_teacher.setOnClickListener(this);
	}

	private void init_data() {
		Intent intent = getIntent();
		// Without extras, nothing is loaded and the grid stays empty.
		if (intent.getExtras() != null) {
			String titlemsg = intent.getStringExtra("subname");
			classification_title.setText(titlemsg);
			parentId = intent.getStringExtra("parentId");
			LoadingData(parentId);
		}
	}
	public void LoadingData(String parent){
		ClassificationInfo sendInfo = new ClassificationInfo();
		// parent must be a decimal integer string, since it is parsed with Integer.parseInt before
		// sending.
		sendInfo.setParentid(Integer.parseInt(parent));
		// Asks for the level-2 children, with start and limit both set to 0.
		sendInfo.setLevels(2);
		sendInfo.setLimit(0);
		sendInfo.setStart(0);
		if(NetWorkUtils.isNetworkAvailable(this)){
			SecondClassificationTask classTask = new SecondClassificationTask(this);
			classTask.execute(sendInfo);
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opens a keyword search with an empty key. This case has no break and falls into the
		// empty default.
		case R.id.check_all_teacher:
			Intent intent = new Intent();
			intent.putExtra("searchType", "2");
			intent.putExtra("searchKey", "");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}
	public void showListData(List<ClassificationPojo> listData){
		// Each result replaces the list and the adapter. The click handler reads secondList, so it
		// sees the latest data.
		secondList = listData;
		thirdAdapter = new ThirdclssAdapter(this,secondList);
		secondview.setAdapter(thirdAdapter);
		secondview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions index secondList directly, with no offset.
				String secondId = secondList.get(position).getId();
				Intent intent = new Intent();
				intent.putExtra("searchType", "1");
				intent.putExtra("firstId",parentId);
				intent.putExtra("secondId", secondId);
				// A second-level category search: firstId is this screen's parent and thirdId is
				// empty, matching the extras SearchActivity reads for type 1.
				intent.putExtra("thirdId", "");
				intent.setClass(SecondClassificationActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
	}
}
