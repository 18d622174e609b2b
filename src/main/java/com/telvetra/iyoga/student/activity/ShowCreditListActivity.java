/*
 * Lists credit entries for one teacher, with pull-to-refresh and cursor paging. The teacher id
 * from the intent, a token and a last-id cursor go into one MoreCreditModle, which LoadingData
 * sends through GetTeacherAllCreditTsk. showCreditList either replaces or extends the list and
 * then moves the cursor to the id of the last loaded entry. Refresh resets the cursor to "0", and
 * load-more resends the request with the cursor as it stands.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.UserCreditAdapterTwo;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.MoreCreditModle;
import com.telvetra.iyoga.student.tasks.GetTeacherAllCreditTsk;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullRefreshMoreView;
import com.telvetra.iyoga.student.widget.PullRefreshMoreView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class ShowCreditListActivity extends BaseActivity implements IXListViewListener{
	private RelativeLayout ly_back;
	private PullRefreshMoreView pullview;
	private List<TeacherCreditInfo> credit_list = new ArrayList<TeacherCreditInfo>();
	private UserCreditAdapterTwo mAdapter;
	private MoreCreditModle sendModle = new MoreCreditModle();
	private String teacherId = "";
	/**
	 * Paging cursor. "0" asks for the first page; otherwise it holds the data id of the last entry
	 * shown. It also serves as the first-page test in showCreditList.
	 */
	private String start = "0";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_creditlist);
		init_views();
		init_data();
	}

	private void init_views() {
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ShowCreditListActivity.this.finish();
				return false;
			}
		});
		pullview = (PullRefreshMoreView)findViewById(R.id.more_credit_listview);
		pullview.setXListViewListener(this);
		pullview.setPullLoadEnable(true);
	}

	private void init_data() {
		Intent intent = getIntent();
		// Without extras, no request is made.
		if (intent.getExtras() != null) {
			teacherId = intent.getStringExtra("TeacherID");
			sendModle.setTeacherId(teacherId);
			sendModle.setToken(mSpUtil.getToken());
			sendModle.setLastId(start);
			LoadingData();
		}
	}
	private void LoadingData(){
		if(NetWorkUtils.isNetworkAvailable(this)){
			GetTeacherAllCreditTsk getTsk = new GetTeacherAllCreditTsk(this);
			getTsk.execute(sendModle);
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	public void showCreditList(List<TeacherCreditInfo> list){
		// The first page replaces the list and attaches a new adapter. Later non-empty pages are
		// appended, and an empty later page only shows the all-loaded toast.
		if(start.equals("0")){
			credit_list = list;
			mAdapter = new UserCreditAdapterTwo(this,credit_list,0);
			pullview.setAdapter(mAdapter);
		}else if(list.size()>0){
			for(int i = 0;i<list.size();i++){
				credit_list.add(list.get(i));
			}
			mAdapter.notifyDataSetChanged();
		}else{
			ShowToast.showShort(this, R.string.load_all);
		}
		// Only a non-empty page moves the cursor. For example, if the last entry has id "57", the
		// next load-more sends lastId "57"; an empty page leaves the cursor where it was.
		if(list.size()>0){
			start = credit_list.get(credit_list.size()-1).getDataId();
			sendModle.setLastId(start);
		}
	}

	@Override
	public void onRefresh() {
		start = "0";
		sendModle.setLastId(start);
		LoadingData();
		// The indicators stop as soon as the request is sent, not when data returns.
		pullview.stopRefresh();
		pullview.stopLoadMore();
		pullview.setRefreshTime(TimeUtil.getNowDate()+" "+TimeUtil.getNowTime());
	}

	@Override
	public void onLoadMore() {
		// The cursor is not changed here, because showCreditList already advanced it after the
		// previous page.
		LoadingData();
		pullview.stopRefresh();
		pullview.stopLoadMore();
	}
}
