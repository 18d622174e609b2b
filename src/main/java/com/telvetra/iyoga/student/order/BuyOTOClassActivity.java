/*
 * Lets a student buy one-to-one lesson hours for a subject passed in by intent, along with its
 * discount bags. Loadingdata reads both extras, preselects the first teaching way and sets the
 * unit price. show_breakview then fills a spinner whose entry 0 is a custom hour count and whose
 * later entries are the bags. Grid clicks, spinner changes and the plus/minus buttons all rewrite
 * the shared price, buy_count and buyInfo fields and the total shown. The next button sends
 * buyInfo through GetOrderCourseTask, and the outcome arrives at callBack or callFailback.
 */
package com.telvetra.iyoga.student.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.TeachWayAdapter;
import com.telvetra.iyoga.student.getinfo.CreateOrderInfo;
import com.telvetra.iyoga.student.getinfo.DiscountBagInfo;
import com.telvetra.iyoga.student.getinfo.OTOListInfo;
import com.telvetra.iyoga.student.getinfo.TeachWayInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.order.task.GetOrderCourseTask;
import com.telvetra.iyoga.student.sendinfo.BuyOTOInfo;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint suppression covers selectMap, a HashMap keyed by Integer grid positions.
 */
@SuppressLint("UseSparseArrays") 
public class BuyOTOClassActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	//返回按钮
	private RelativeLayout ly_back;
	//课程名称
	private TextView class_name;
	//上课方式gridview
	private MyGridView teach_gridview;
	//价格展示
	private TextView teach_way_info;
	//折扣包选择
	private Spinner class_bag;
	//减
	private Button btn_minus;
	//加
	private Button btn_add;
	//自定义输入课时
	private TextView buy_input;
	//总价
	private TextView total_price;
	//确认下单
	private Button btn_next;
	//自定义課時選擇
	private RelativeLayout ly_zidingyi;
	
	//上个页面传递过来的数据
	private OTOListInfo subjectInfo = new OTOListInfo();
	//上课方式
	private List<TeachWayInfo>  way_list = new ArrayList<TeachWayInfo>();
	//选择的上课方式
	private HashMap<Integer, String> selectMap = new HashMap<Integer, String>();
	//上课方式适配器
	private TeachWayAdapter teachAdapter;
	//折扣包
	private List<DiscountBagInfo> breakslist = new ArrayList<DiscountBagInfo>();
	//折扣包适配器
	private ArrayAdapter<String> bag_adapter;
	//折扣包展示
	private List<String> cl_bag = new ArrayList<String>();
	//本页要传给下个页面的信息
	private BuyOTOInfo buyInfo = new BuyOTOInfo();
	//购买课时
	private int buy_count = 1;
	//本页单价
	private float price = -1;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_class_ly);
		
		// Views must be bound first, since Loadingdata and show_breakview write to them straight
		// away.
		init_views();
		
		Loadingdata();
	}
	
	
	//view初始化
	private void init_views(){
		// Registers this screen with both application-level activity registries before any view is
		// bound.
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		
		class_name = (TextView)findViewById(R.id.buy_class_name);
		teach_gridview = (MyGridView)findViewById(R.id.teach_way_view);
		teach_way_info = (TextView)findViewById(R.id.buy_class_info);
		class_bag = (Spinner)findViewById(R.id.buy_class_bag);
		btn_minus = (Button)findViewById(R.id.btn_buy_minus);
		btn_minus.setOnClickListener(this);
		btn_add = (Button)findViewById(R.id.btn_buy_add);
		btn_add.setOnClickListener(this);
		btn_next = (Button)findViewById(R.id.btn_buy_next);
		btn_next.setOnClickListener(this);
		ly_zidingyi = (RelativeLayout)findViewById(R.id.buy_long_ly);
		buy_input = (TextView)findViewById(R.id.buy_hour);
		total_price = (TextView)findViewById(R.id.buy_total_price);
	}
	
	
	//数据加载
	private void Loadingdata(){
		// The dialog opened here is closed at the end of show_breakview, which runs on every path
		// through this method.
		loadProgressDialog(getString(R.string.loadingstr), false);
		Intent intent = getIntent();
		// Without extras, breakslist stays the empty list, so the spinner later holds only the
		// custom entry.
		if(null!=intent.getExtras()){
			@SuppressWarnings("unchecked")
			List<DiscountBagInfo> list = (ArrayList<DiscountBagInfo>)intent.getSerializableExtra("listbreaks");
			breakslist = list;
			subjectInfo = (OTOListInfo)intent.getSerializableExtra("otosubject");
			buyInfo.setCourseId(subjectInfo.getSubjectId());
			class_name.setText(subjectInfo.getSubjectInfo());
			way_list = subjectInfo.getWayList();
			// Grid position 0 is preselected: its selectMap entry marks it for TeachWayAdapter,
			// its tm id goes into buyInfo, and its price becomes the unit price. If the list is
			// empty, price stays -1, no adapter or click listener is set, and only a toast is
			// shown.
			if(way_list.size() > 0){
				selectMap.put(0, "yes");
				if(way_list.size()>0){
				price = Float.parseFloat(way_list.get(0).getPrice());
				}
				buyInfo.setLessonWay(way_list.get(0).getTm_Id());
				teach_way_info.setText("价格: ￥" + price + "/课时");
				teachAdapter = new TeachWayAdapter(this,way_list,selectMap);
				teach_gridview.setAdapter(teachAdapter);
				TeachWayInfo priceInfo = way_list.get(0);
				price = Float.parseFloat(priceInfo.getPrice());
				// With buy_count at its initial 1 the total equals the unit price; for example, a
				// price string of 120 shows 120.0.
				total_price.setText(buy_count * price + "");
				teach_gridview.setOnItemClickListener(this);
			}else{
				ShowToast.showShort(this, R.string.invalid_subject);
			}
		}else{
			ShowToast.showShort(this, R.string.get_subjectinfo_exception);
		}
		show_breakview();
	}

	
	/**
	 * Builds the spinner labels so that label i+1 belongs to breakslist entry i, which both
	 * listeners rely on when they subtract one from the position. Each bag label is its hour count
	 * followed by its introduction in brackets.
	 */
	public void show_breakview(){
		cl_bag.add("自定义课程(自由选择时长不享受折扣)");
		for(int i = 0;i<breakslist.size();i++){
			DiscountBagInfo breakinfo = breakslist.get(i);
			cl_bag.add(breakinfo.getKeshi()+"课时(" + breakinfo.getIntroduce() + ")");
		}
		
		bag_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cl_bag);
		bag_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		class_bag.setAdapter(bag_adapter);
		class_bag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The custom entry drops any bag id, shows the hour controls and restarts the
				// count at 1, so the total falls back to the plain unit price.
				if(position == 0){
					buyInfo.setBreakId("");
					ly_zidingyi.setVisibility(View.VISIBLE);
					buy_count = 1;
					buy_input.setText(buy_count + "");
					total_price.setText(buy_count * price + "");
				}else{
					ly_zidingyi.setVisibility(View.GONE);
					buyInfo.setBreakId("");
					// Position minus one picks the bag. Its discount is read in tenths: a discount
					// string of 8 with 10 hours at a price of 100 gives about 10 * 0.8 * 100 =
					// 800.
					DiscountBagInfo discountinfo = breakslist.get(position-1);
					buyInfo.setBreakId(discountinfo.getId());
					float hours = Float.parseFloat(discountinfo.getKeshi());
					float discount = Float.parseFloat(discountinfo.getDiscount())/10f;
					// The hour count becomes a whole number through its float text: keshi 10
					// parses to 10.0 and prints as "10.0". The part before the last dot, "10",
					// becomes buy_count.
					String h = hours+"";
					int lastint = h.lastIndexOf(".");
					buy_count = Integer.parseInt(h.substring(0, lastint));
					total_price.setText(buy_count * discount * price + "");
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		class_bag.setVisibility(View.VISIBLE);
		dismissProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Switching teaching way replaces the lesson way id and unit price, then recomputes the
		// total with the current buy_count; spinner position 0 uses a factor of 1.
		TeachWayInfo priceInfo = way_list.get(position);
		buyInfo.setLessonWay(priceInfo.getTm_Id());
		price = Float.parseFloat(priceInfo.getPrice());
		teach_way_info.setText("价格: ￥" + price + "/课时");
		// A bag selected in the spinner keeps its discount on the new price.
		int bag = class_bag.getSelectedItemPosition();
		float discount = bag > 0 ? Float.parseFloat(breakslist.get(bag - 1).getDiscount()) / 10f : 1f;
		total_price.setText(buy_count * discount * price + "");
		// The map shared with the adapter is cleared before the new position is stored, so it
		// holds exactly one choice after each click.
		selectMap.clear();
		selectMap.put(position, "yes");
		teachAdapter.notifyDataSetChanged();
		
	}

	
	@Override
	public void onClick(View v) {
		// Every button is ignored while NetWorkUtils reports a fast repeated click.
		if(!NetWorkUtils.isFastDoubleClick()){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_buy_minus:
			// The count never drops below 1; the add button has no upper bound.
			if(buy_count > 1){
				buy_count--;
				buy_input.setText(buy_count+"");
				total_price.setText( "￥" + price * buy_count );
			}
			break;
		case R.id.btn_buy_add:
			buy_count++;
			buy_input.setText(buy_count+"");
			total_price.setText( "￥" + price * buy_count );
			break;
		case R.id.btn_buy_next:
			buyInfo.setToken(mSpUtil.getToken());
			// Only one of the two is sent filled: a chosen bag sends its id with empty hours,
			// while the custom entry sends buy_count as hours with an empty bag id.
			if(null!=buyInfo.getBreakId()&&!"".equals(buyInfo.getBreakId())){
				buyInfo.setHours("");
			}else{
			buyInfo.setHours(buy_count + "");
			buyInfo.setBreakId("");
			}
			updateTask(buyInfo);
			break;	
			default:
			break;
		}
	 }
	}
	
	
	//网络下单数据请求
		private void updateTask(BuyOTOInfo sendInfo){
			// Without a network only a toast is shown and no dialog is opened, so nothing is left
			// waiting to be dismissed.
			if(NetWorkUtils.isNetworkAvailable(this)){
				loadProgressDialog(getString(R.string.loadingstr), false);
				GetOrderCourseTask mTask = new GetOrderCourseTask(this);
				mTask.execute(sendInfo);
			}else{
				ShowToast.showShort(this, R.string.net_break);
			}
		}
		
		
		/**
		 * Closes the dialog from updateTask and opens CreateOrderActivity with the returned order
		 * under the key creatorderInfo. This screen is not finished, so it stays behind the new
		 * one.
		 */
		public void callBack(CreateOrderInfo creatorderinfo){
			dismissProgressDialog();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("creatorderInfo", creatorderinfo);
			intent.putExtras(bundle);
			intent.setClass(this, CreateOrderActivity.class);
			startActivity(intent);
		}
	
		
		/**
		 * Closes the dialog from updateTask and shows the failure text; buyInfo keeps its values,
		 * so the user can submit again.
		 */
		public void callFailback(String result){
			dismissProgressDialog();
			ShowToast.showShort(this, result);
		}
		
	}
