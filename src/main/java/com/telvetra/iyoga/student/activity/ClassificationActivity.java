/*
 * Browses the second and third levels of a category tree under the first-level id passed as
 * "parentId", with "subname" as the title. LoadingData asks a SecondClassificationTask for the
 * children of a parent at a given level. showListData takes each result and uses is_second to fill
 * either the second-level list or the third-level grid. The first result auto-selects the first
 * second-level row and requests its third level, and tapping a row does the same for that row.
 * Tapping a third-level cell, or getting an empty third level, opens SearchActivity with the
 * chosen ids.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.StringAdapter;
import com.telvetra.iyoga.student.adapter.ThirdclssAdapter;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.ClassificationInfo;
import com.telvetra.iyoga.student.tasks.SecondClassificationTask;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ClassificationActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout ly_back;
	private TextView classification_title;
	private ListView secondview;
	private GridView thirdview;
	private Button check_all_teacher;//查看全部老师
	
	private List<ClassificationPojo> secondList = new ArrayList<ClassificationPojo>();
	private List<ClassificationPojo> thirdList = new ArrayList<ClassificationPojo>();
	/**
	 * True while the next result belongs to the second-level list; it is set false as soon as a
	 * third-level request is made and never set back.
	 */
	private boolean is_second = true;
	/**
	 * Keeps the automatic selection of the first row to the first result only.
	 */
	private boolean is_firstIn = true;
	/**
	 * Maps a row position to "yes" for the row StringAdapter marks as selected; after a tap it
	 * holds one entry.
	 */
	private HashMap<Integer, String> selectMap = new HashMap<Integer, String>();
	private StringAdapter secondAdapter;
	private ThirdclssAdapter thirdAdapter;
	private String firstId, secondId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classification);
		init_view();
		init_data();
	}

	private void init_view() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back=(RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		classification_title=(TextView)findViewById(R.id.classification_title);
		secondview=(ListView)findViewById(R.id.second_classification_list);
		thirdview=(GridView)findViewById(R.id.third_classification_grid);
		check_all_teacher = (Button)findViewById(R.id.check_all_teacher);
		check_all_teacher.setOnClickListener(this);
	}
	private void init_data() {
		Intent intent=getIntent();
		if(intent.getExtras()!=null) {
			String titlemsg=intent.getStringExtra("subname");
			classification_title.setText(titlemsg);
			firstId=intent.getStringExtra("parentId");
			LoadingData(firstId,2);
		}
		
	}

		
		public void LoadingData(String parent,int level) {
			ClassificationInfo sendInfo=new ClassificationInfo();
			// The parent id must parse as an int, or Integer.parseInt throws
			// NumberFormatException, including for null.
			sendInfo.setParentid(Integer.parseInt(parent));
			sendInfo.setLevels(level);
			sendInfo.setLimit(0);
			sendInfo.setStart(0);
			if (NetWorkUtils.isNetworkAvailable(ClassificationActivity.this)) {
				SecondClassificationTask classTask = new SecondClassificationTask(ClassificationActivity.this);
				classTask.execute(sendInfo);
			} else {
				ShowToast.showShort(ClassificationActivity.this, R.string.net_break);
			}
		}
		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.check_all_teacher:
			Intent intent=new Intent();
			// Opens the search screen with searchType "2" and an empty key; the category searches
			// below use "1".
			intent.putExtra("searchType", "2");
			intent.putExtra("searchKey", "");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	public void showListData(List<ClassificationPojo> listData) {
		if(is_second) {
			secondList=listData;
			// The third-level request is sent before the list adapter is set, and only if the list
			// has at least one row.
			if(is_firstIn && secondList.size()>0) {
				selectMap.put(0, "yes");
				secondId=secondList.get(0).getId();
				LoadingData(secondId,3);
				is_second=false;
				is_firstIn=false;
			}
			
			secondAdapter = new StringAdapter(this,secondList,selectMap);
			secondview.setAdapter(secondAdapter);
			secondview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Cleared first so only the tapped row stays marked.
					selectMap.clear();
					selectMap.put(position, "yes");
					secondAdapter.notifyDataSetChanged();
					secondId=secondList.get(position).getId();
					LoadingData(secondId,3);
					// Routes the next result to the grid.
					is_second=false;
				}
			});
		}else {
			thirdList=listData;
			// An empty third level skips the grid and searches straight away with an empty
			// thirdId.
			if(thirdList.size()>0) {
				thirdAdapter=new ThirdclssAdapter(this,thirdList);
				thirdview.setAdapter(thirdAdapter);
				thirdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String thirdId=thirdList.get(position).getId();
						Intent intent=new Intent();
						intent.putExtra("searchType", "1");
						intent.putExtra("firstId", firstId);
						intent.putExtra("secondId", secondId);
						intent.putExtra("thirdId", thirdId);
						intent.setClass(ClassificationActivity.this, SearchActivity.class);
						startActivity(intent);
					}
				});
			}else {//二级类别没有三级类别时
				// The grid is emptied, so it shows no third level of another category.
				thirdview.setAdapter(null);
				Intent intent=new Intent();
				intent.putExtra("searchType", "1");
				intent.putExtra("firstId", firstId);
				intent.putExtra("secondId", secondId);
				intent.putExtra("thirdId", "");
				intent.setClass(ClassificationActivity.this, SearchActivity.class);
				startActivity(intent);
			}
			
		} 
	}

}
