/*
 * Shows a pageable list of teachers found by a category or keyword search, and runs the query
 * again whenever the sort order, the nearby filter, the price range or the page changes. All
 * requests share one SearchInputInfo. init_data builds it, and then the spinner listener, the
 * touch handler, the price dialog and the refresh callbacks each edit it in place before
 * searchTasks sends it. Results come back through showListData, which replaces the list when start
 * is 0 and appends to it otherwise; failures come back through callFailback. A Baidu
 * LocationClient started in onCreate keeps the latitude and longitude fields current for the
 * nearby search and is stopped in onDestroy.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.MySpinnerAdapter;
import com.telvetra.iyoga.student.adapter.TeacherListAdapter;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.SearchInputInfo;
import com.telvetra.iyoga.student.tasks.SearchTasks;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullRefreshMoreView;
import com.telvetra.iyoga.student.widget.PullRefreshMoreView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SearchActivity extends BaseActivity implements OnTouchListener,IXListViewListener{
	private RelativeLayout ly_back;
	private Spinner sort_spinner;
	private MySpinnerAdapter adapter;
	/**
	 * Spinner labels. Their positions 0 to 3 map to the sort keys popular, comment, price_asc and
	 * price_desc in SpinnerSelectedListener.
	 */
	private static final String[] sortArray = new String[]{"人气最高","评价最高","价格最低","价格最高"};
	private RelativeLayout colse_me_search;
	private ImageView total_img;
	private ImageView close_img;
	private ImageView other_img;
	private TextView close_tv;
	private PullRefreshMoreView my_teahcer_list;
	/**
	 * Passed to SearchTasks on every request. It is 1 after a category search, 2 after a keyword
	 * search, and stays 0 if the intent carried no extras.
	 */
	private int searchStatus;
	/**
	 * Shared with MySpinnerAdapter. It holds at most one entry, the selected sort position mapped
	 * to "yes", and is emptied when the nearby or price filter takes the highlight.
	 */
	private HashMap<Integer,String> selectMap = new HashMap<Integer,String>(); 
	/**
	 * The one request object reused for every search. Each handler changes only the fields it
	 * owns, so the sort key or price region persists between requests until something resets it.
	 */
	private SearchInputInfo searchInfo = new SearchInputInfo();
	private List<TeacherInfo> searchlistData = new ArrayList<TeacherInfo>();
	private TeacherListAdapter mAdapter;
	private RelativeLayout other_search;

	private TextView other_tv;
	private ImageView top_btn;
	private LocationClient mLocationClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor="gcj02";
	/**
	 * Both coordinates stay 0.0 until the first fix arrives, and the nearby search uses that as
	 * its not-located test.
	 */
	private double mLantitude;//纬度
	private double mLongtitude;//经度	
	/**
	 * Interval passed to setScanSpan for repeated location requests.
	 */
	private int span=10000;
	/**
	 * Offset of the first result to fetch. 0 means a fresh search, and onLoadMore advances it by
	 * limit, so pages start at 0, 10, 20 and so on.
	 */
	private int start = 0;
	private int limit = 10;
	private Dialog mDialog;
	/**
	 * Last values typed into the price dialog, kept so the dialog can be refilled when reopened;
	 * an empty string means nothing was entered yet.
	 */
	private String lowPrice = "";
	private String highPrice = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ly);
		InitLocation();
		init_view();
		// init_data only fills searchInfo and sends no request, so the first results come from one
		// of the handlers that call searchTasks.
		init_data();
	}
	
	/**
	 * 初始化定位功能
	 */
	private void InitLocation()
	{
		// A new try replaces the client of the last one, which stops.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(this);
		// myListener writes each received fix into mLantitude and mLongtitude.
		mLocationClient.registerLocationListener( myListener );   
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//返回的定位结果坐标类型
		option.setScanSpan(span);//设置发起定位请求的间隔时间
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void init_view() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		
		colse_me_search = (RelativeLayout)findViewById(R.id.close_me_search);
		colse_me_search.setOnTouchListener(this);
		
		other_search = (RelativeLayout)findViewById(R.id.other_search);
		other_search.setOnTouchListener(this);
		
		total_img = (ImageView)findViewById(R.id.total_img);
		close_img = (ImageView)findViewById(R.id.close_me_img);
		other_img = (ImageView)findViewById(R.id.other_img);
		top_btn = (ImageView)findViewById(R.id.top_btn);
		close_tv = (TextView)findViewById(R.id.close_tv);
		top_btn.setOnTouchListener(this);
		other_tv = (TextView)findViewById(R.id.other_tv);
		
		my_teahcer_list = (PullRefreshMoreView)findViewById(R.id.search_my_teacher_list);
	
		sort_spinner = (Spinner)findViewById(R.id.search_sort_btn);
		// The adapter gets selectMap itself, so filling or clearing the map and then calling
		// notifyDataSetChanged changes which sort entry it marks.
		adapter = new MySpinnerAdapter(this,sortArray,selectMap);
		sort_spinner.setAdapter(adapter);
		sort_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		sort_spinner.setVisibility(View.VISIBLE);
		
	}
	
	private void init_data() {
		Intent intent = getIntent();
		// Without extras, searchInfo keeps its initial state and searchStatus stays 0.
		if (intent.getExtras() != null) {
			searchInfo.setStart(start);
			searchInfo.setLimit(limit);
			// Coordinates start from the values stored in UserContants; the nearby button later
			// replaces them with the live fix.
			searchInfo.setLng(UserContants.UserLng);
			searchInfo.setLat(UserContants.UserLat);
			String searchType = intent.getStringExtra("searchType");
			// A category search carries the three category ids and starts with the popular sort. A
			// keyword search sets only the key and leaves type and sort unset here.
			if(searchType.equals("1")){//类目搜索
				searchInfo.setType("1");
				searchInfo.setFirstSub(intent.getStringExtra("firstId"));
				searchInfo.setSecondSub(intent.getStringExtra("secondId"));
				searchInfo.setThirdSub(intent.getStringExtra("thirdId"));
				searchInfo.setSort("popular");
				searchStatus = 1;
			}else if(searchType.equals("2")){//搜索框搜索
				searchInfo.setKey(intent.getStringExtra("searchKey"));
				searchStatus = 2;
			}
			
		}
	}
	
	//请求网络获得搜索结果
	private void searchTasks(int searchType){
		// With no network, only a toast is shown and no progress dialog is opened.
		if(NetWorkUtils.isNetworkAvailable(this)){
			// The dialog opened here is dismissed in showListData or callFailback.
			loadProgressDialog(getString(R.string.loadingstr),true);
			SearchTasks searchTask = new SearchTasks(this,searchType);
			searchTask.execute(searchInfo);
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
		
	}
	
	public void showListData(List<TeacherInfo> listData){
		dismissProgressDialog();
		// For a new search (start 0) the result replaces the list and a fresh adapter is attached.
		// For later pages a non-empty result is appended to the same list, and an empty one only
		// shows the all-loaded toast.
		if(start == 0){
			searchlistData = listData;
			mAdapter = new TeacherListAdapter(this,searchlistData);
			my_teahcer_list.setAdapter(mAdapter);
			// Refresh callbacks and load-more are enabled only once the first page has been shown.
			my_teahcer_list.setXListViewListener(this);
			my_teahcer_list.setPullLoadEnable(true);
		}else if(listData.size() > 0){
			for(int i = 0;i<listData.size();i++){
				searchlistData.add(listData.get(i));
			}
			mAdapter.notifyDataSetChanged();
		}else{
			ShowToast.showShort(this, R.string.load_all);
		}
		// Click and scroll listeners are set again on every result, and each call replaces the
		// previous listener.
		my_teahcer_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The list position is shifted by one, so position 1 opens the first teacher in
				// searchlistData.
				intent.putExtra("userid", searchlistData.get(position - 1).getId());
				intent.setClass(SearchActivity.this, TeacherDetailPageActivity.class);
				startActivity(intent);
			}
		});
		my_teahcer_list.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button hides only when the first row is at the top and not
				// scrolled above the list's top padding; any other scroll position shows it.
				if(my_teahcer_list.getChildCount() > 0 && firstVisibleItem == 0
						&& my_teahcer_list.getChildAt(0).getTop() >= my_teahcer_list.getPaddingTop()){
					top_btn.setVisibility(View.GONE);
				}else{
					top_btn.setVisibility(View.VISIBLE);
				}
			} 
		}); 
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean hasTouch = true;
		// Actions run on every event except ACTION_UP, so a press acts on touch-down. The method
		// then returns false; it returns true only for ACTION_UP.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.close_me_search:
				setbackground(2);
				// Both coordinates still at 0.0 means no fix has been received, so the location
				// client is restarted instead of searching.
				if(mLongtitude == 0 && mLantitude == 0){
					ShowToast.showShort(this, R.string.get_location_failed);
					InitLocation();
				}else{
					// A nearby search starts again at the first page, uses the current fix and
					// clears any price region.
					start = 0;
					searchInfo.setStart(start);
					searchInfo.setLng(mLongtitude+"");
					searchInfo.setLat(mLantitude+"");
					searchInfo.setRegion("");
					searchTasks(searchStatus);
				}
				break;
			case R.id.other_search:
				showPriceFilterDialog();
				break;
			case R.id.top_btn:
				my_teahcer_list.setSelection(0);
				break;
			default:
				break;
			}
			hasTouch = false;
		}

		return hasTouch;
	}

	public void callFailback(String result){
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
	@Override
	public void onRefresh() {
		// Refresh fetches again from offset 0 with the current filters. The pull indicators are
		// stopped right after the request is sent, not when results arrive.
		start = 0;
		searchInfo.setStart(start);
		searchTasks(searchStatus);
		my_teahcer_list.stopRefresh();
		my_teahcer_list.stopLoadMore();
		my_teahcer_list.setRefreshTime(TimeUtil.getNowDate()+" "+TimeUtil.getNowTime());
		
	}

	@Override
	public void onLoadMore() {
		// Advances by one page, e.g. from 10 to 20. showListData then appends, because start is no
		// longer 0.
		start = start+limit;
		searchInfo.setStart(start);
		searchTasks(searchStatus);
		my_teahcer_list.stopRefresh();
		my_teahcer_list.stopLoadMore();
	}
	
	class SpinnerSelectedListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Keeping only the chosen position lets the adapter mark just that entry.
			selectMap.clear();
			selectMap.put(position, "yes");
			adapter.notifyDataSetChanged();
			setbackground(1);
			// Changing the sort restarts at the first page and drops any price range set through
			// the dialog.
			start = 0;
			searchInfo.setStart(start);
			searchInfo.setRegion("");
			if(position == 0){
				searchInfo.setSort("popular");
			}else if(position == 1){
				searchInfo.setSort("comment");
			}else if(position == 2){
				searchInfo.setSort("price_asc");
			}else if(position == 3){
				searchInfo.setSort("price_desc");
			}
			searchTasks(searchStatus);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * 
	 * 两吧白箭头及文字显示切换
	 */
	private void setbackground(int type){
		// All three arrows and both texts are reset first. Then type 1 marks the sort arrow, type
		// 2 the nearby filter and type 3 the price filter, and types 2 and 3 also clear the
		// spinner's marked entry. Type 3 falls through into the empty default case.
		close_tv.setTextColor(getResources().getColor(R.color.black));
		other_tv.setTextColor(getResources().getColor(R.color.black));
		total_img.setImageResource(R.drawable.baixu_arrow_normal);
		close_img.setImageResource(R.drawable.baixu_arrow_normal);
		other_img.setImageResource(R.drawable.baixu_arrow_normal);
		switch (type) {
		case 1:
			total_img.setImageResource(R.drawable.baixu_arrow_down);
			break;
		case 2:
			close_tv.setTextColor(getResources().getColor(R.color.title_bg_color));
			close_img.setImageResource(R.drawable.baixu_arrow_down);
			selectMap.clear();
			adapter.notifyDataSetChanged();
			break;
		case 3:
			other_tv.setTextColor(getResources().getColor(R.color.title_bg_color));
			other_img.setImageResource(R.drawable.baixu_arrow_down);
			selectMap.clear();
			adapter.notifyDataSetChanged();
		default:
			break;
		}
	}
	/**
	 * Each fix delivered by the location client overwrites the stored coordinates, so the nearby
	 * search reads the latest one received.
	 */
	public class MyLocationListenner implements BDLocationListener {
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	    	//Receive Location  
	    	mLantitude = location.getLatitude();
		    mLongtitude = location.getLongitude();
	    }
	}
	
	/**
	 * Each call inflates a new dialog, stores it in mDialog and prefills it with the last entered
	 * prices.
	 */
	public void showPriceFilterDialog() {
		View diaView = View.inflate(mContext, R.layout.price_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		
		final EditText lowinput = (EditText) diaView
				.findViewById(R.id.lowinput);
		if (!lowPrice.equals("")) {
			lowinput.setText(lowPrice);
		}
		final EditText highinput = (EditText) diaView
				.findViewById(R.id.highinput);
		if (!highPrice.equals("")) {
			highinput.setText(highPrice);
		}
		Button mconfirm = (Button) diaView.findViewById(R.id.btn_ok);
		mconfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed values are kept even when they are rejected below, so they reappear
				// the next time the dialog opens.
				lowPrice = lowinput.getText().toString().trim();
				highPrice = highinput.getText().toString().trim();
				
				if(lowPrice.equals("") || highPrice.equals("")){
					ShowToast.showShort(SearchActivity.this, R.string.price_empty_alert);
				}else{
					double low = Double.parseDouble(lowPrice);
					double high = Double.parseDouble(highPrice);
					// The range must rise strictly. For example, 50 and 200 give the region
					// "50-200", while 100 and 100 are rejected and the dialog stays open.
					if(low < high){
						start = 0;
						searchInfo.setRegion(lowPrice+"-"+highPrice);
						searchInfo.setStart(start);
						searchTasks(searchStatus);
						setbackground(3);
						mDialog.dismiss();
					}else{
						ShowToast.showShort(SearchActivity.this, R.string.lowprice_highprice_alert);
					}
				}
				
			}
		});
		mDialog.show();
	}
}
