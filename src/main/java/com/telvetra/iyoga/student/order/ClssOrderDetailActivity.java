/*
 * Shows one course order fetched by the id passed in the intent, and offers calling the teacher,
 * viewing the class location, cancelling and paying. LoadingData sends the id and the stored token
 * through OrderClssDetailTask. showOrderdetail fills the views from the result and only then
 * enables the call, map, cancel and credit controls, which init_views disables and callFailback
 * disables again. The order status picks the status text and which action panel appears. A cancel
 * goes through OrderCancelTasks and ends in showChangeOrCancelBack, which sets a shared refresh
 * flag and closes the screen.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.OrderClssDetailInfo;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.task.OrderCancelTasks;
import com.telvetra.iyoga.student.order.task.OrderClssDetailTask;
import com.telvetra.iyoga.student.sendinfo.CancelOrderInfo;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.CircularImage;

//订单模块，课程订单详情页面
public class ClssOrderDetailActivity extends BaseActivity implements View.OnClickListener{

	//返回按钮
	private RelativeLayout ly_back;
	//订单详情状态
	private TextView order_status;
	//订单金额
	private TextView pay_money;
	//教师头像
	private CircularImage teacher_head;
	//教师姓名
	private TextView teacher_name;
	//联系他按钮
	private ImageButton lianxiTa_btn;
	//上课方式
	private TextView teach_way;
	//课程名称
	private TextView subject_name;
	//价格信息
	private TextView price;
	//适合人群
	private TextView shrq_text;
	//介绍
	private TextView js_text;
	//上课人
	private TextView shangkeren;
	//地址ly
	private RelativeLayout address_ly;
	//地址信息
	private TextView order_address;
	//查看地图
	private Button check_map;
	//订单编号
	private TextView order_number;
	//下单时间
	private TextView order_time;
	//预支付信息
	private LinearLayout pre_pay_ly;
	//取消订单按钮
	private ImageView cancel_order;
	//支付按钮
	private ImageView pay_order;
	//其他情况
	private RelativeLayout other_ly;
	//付款/退款/评论按钮
	private ImageView btn_money_credit;
	//标头显示
	private TextView title_name;
	
	//页面数据接收类
	private OrderClssDetailInfo clssDetail = new OrderClssDetailInfo();
	//是否展开
	private int js_flag = 1;
	/**
	 * Both flags are 1 while the text is limited to two lines and 2 while it is expanded. The
	 * first click therefore expands the text, whatever line limit the layout starts with.
	 */
	private int shrq_flag = 1;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_clss_detail);
		// init_views binds and disables the controls before any data is requested.
		init_views();
		
		LoadingData();
	}
	
	
	
	
	//界面加载初始化
	private void init_views(){
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		
		title_name = (TextView)findViewById(R.id.order_status_name);
		order_status = (TextView)findViewById(R.id.order_detail_status);
		pay_money = (TextView)findViewById(R.id.order_money);
		teacher_head = (CircularImage)findViewById(R.id.order_detail_head_icon);
		teacher_name = (TextView)findViewById(R.id.teacher_name);
		lianxiTa_btn = (ImageButton)findViewById(R.id.lianxita_btn);
		lianxiTa_btn.setOnClickListener(this);
		teach_way = (TextView)findViewById(R.id.teach_way);
		subject_name = (TextView)findViewById(R.id.subject_name);
		price = (TextView)findViewById(R.id.order_price);
		shrq_text = (TextView)findViewById(R.id.shrq_text);
		shrq_text.setOnClickListener(this);
		js_text = (TextView)findViewById(R.id.js_text);
		js_text.setOnClickListener(this);
		shangkeren = (TextView)findViewById(R.id.stu_name);
		address_ly = (RelativeLayout)findViewById(R.id.teach_address_ly);
		order_address = (TextView)findViewById(R.id.order_address);
		order_number = (TextView)findViewById(R.id.order_number);
		order_time = (TextView)findViewById(R.id.order_time);
		check_map = (Button)findViewById(R.id.check_map);
		check_map.setOnClickListener(this);
		pre_pay_ly = (LinearLayout)findViewById(R.id.pre_pay_ly);
		cancel_order = (ImageView)findViewById(R.id.cancel_order);
		cancel_order.setOnClickListener(this);
		pay_order = (ImageView)findViewById(R.id.pay_order);
		pay_order.setOnClickListener(this);
		other_ly = (RelativeLayout)findViewById(R.id.other_status_ly);
		btn_money_credit = (ImageView)findViewById(R.id.btn_money_or_credit);
		btn_money_credit.setOnClickListener(this);
		// These four controls act on order data, so they stay disabled until showOrderdetail has
		// stored it; pay_order is not among them.
		lianxiTa_btn.setEnabled(false);
		check_map.setEnabled(false);
		cancel_order.setEnabled(false);
		btn_money_credit.setEnabled(false);
	}
	
	
	//数据加载操作
	private void LoadingData(){
		Intent intent = getIntent();
		// Without extras no request is made and the controls stay disabled; the progress dialog is
		// opened only when a request is actually sent.
		if(null!=intent.getExtras()){
			loadProgressDialog(getString(R.string.loadingstr), false);
			String orderid = intent.getStringExtra("orderid");
			OrderClssDetailTask getTask = new OrderClssDetailTask(this);
			getTask.execute(orderid,mSpUtil.getToken());
		}else{
			ShowToast.showShort(this, R.string.get_orderinfo_exception);
		}
	}
	
	
	//页面展示
	public void showOrderdetail(OrderClssDetailInfo orderInfo){
		// The result replaces clssDetail, which the click handlers later read for the phone
		// number, location, cancel and pay data.
		clssDetail = orderInfo;
		title_name.setText(clssDetail.getTitle());
		// Status 1 shows the pre-pay panel and status 3 shows the other panel; statuses 2, 4 and 5
		// only set the text. A value outside 1 to 5 leaves the status label unchanged.
		if(clssDetail.getOrderStatus() == 1){
			order_status.setText(R.string.pre_pay);
			pre_pay_ly.setVisibility(View.VISIBLE);
		}else if(orderInfo.getOrderStatus() == 2){
			order_status.setText(R.string.ongoing);
		}else if(orderInfo.getOrderStatus() == 3){
			order_status.setText(R.string.pre_credit);
			other_ly.setVisibility(View.VISIBLE);
		}else if(orderInfo.getOrderStatus() == 4){
			order_status.setText(R.string.completed);
		}else if(orderInfo.getOrderStatus() == 5){
			order_status.setText(R.string.canceled);
		}
		//教师头像展现
		if(!clssDetail.getTeacherPic().equals("")){
		 LoadImageUtils.getInstance(this).show(teacher_head, orderInfo.getTeacherPic());
		}
		// The attendee name falls back to the student name when it is empty or holds the literal
		// text null.
		if(!orderInfo.getShangKR().equals("") && !orderInfo.getShangKR().equals("null")){
			shangkeren.setText(orderInfo.getShangKR());
		}else{
			shangkeren.setText(orderInfo.getStuName());
		}
		pay_money.setText("￥" + clssDetail.getMoney());
		teacher_name.setText(clssDetail.getTeacherName());
		subject_name.setText(clssDetail.getSubName());
		// Class type 1 or 2 chooses the price label; any other type leaves it unchanged.
		if(clssDetail.getClassType() == 1){
			price.setText(R.string.signup_openclass);
		}else if(clssDetail.getClassType() == 2){
			price.setText(R.string.minimum_guarantee_openclass);
		}
		shrq_text.setText(clssDetail.getFitPeople());
		js_text.setText(clssDetail.getIntroduce());
		// Method 1 shows the address row with the address, method 2 hides it, and any other value
		// leaves both untouched.
		if(clssDetail.getClassMethod() == 1){
			teach_way.setText(R.string.offline_class);
			address_ly.setVisibility(View.VISIBLE);
			order_address.setText(clssDetail.getAddress());
		}else if(clssDetail.getClassMethod() == 2){
			teach_way.setText(R.string.online_class);
			address_ly.setVisibility(View.GONE);
		}
		order_number.setText(orderInfo.getOrderNo());
		order_time.setText(orderInfo.getCreateTime());		
		// Controls are enabled only after every field is written, and the dialog opened by
		// LoadingData is closed last.
		lianxiTa_btn.setEnabled(true);
		check_map.setEnabled(true);
		cancel_order.setEnabled(true);
		btn_money_credit.setEnabled(true);
		dismissProgressDialog();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.lianxita_btn:
			// ACTION_CALL places the call directly rather than opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent telintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + clssDetail.getTeacherMobile()));
			startActivity(telintent);
			break;
		case R.id.shrq_text:
			if(shrq_flag == 1){
				shrq_text.setMaxLines(Integer.MAX_VALUE);
				shrq_flag = 2;
			}else{
				shrq_text.setMaxLines(2);
				shrq_flag = 1;
			}
			break;
		case R.id.js_text:
			if(js_flag == 1){
				js_text.setMaxLines(Integer.MAX_VALUE);
				js_flag = 2;
			}else{
				js_text.setMaxLines(2);
				js_flag = 1;
			}
			break;	
		case R.id.check_map:
			Intent mapintent = new Intent();
			// The map opens only when both coordinates are non-empty and neither parses to 0. For
			// example, lat 31.2 with lng 0 gives the not_get_address toast. The original strings,
			// not the parsed numbers, are passed on along with the address.
			if(null!=clssDetail.getLat()&&!clssDetail.getLat().equals("")&&null!=clssDetail.getLng()&&!clssDetail.getLng().equals("")){
			double lat = Double.parseDouble(clssDetail.getLat());
			double lng = Double.parseDouble(clssDetail.getLng());
			if(lat != 0 && lng !=0 ){
			mapintent.putExtra("lat",clssDetail.getLat());
			mapintent.putExtra("lng", clssDetail.getLng());
			mapintent.putExtra("address", clssDetail.getAddress());
			mapintent.setClass(this, ShowMapActivity.class);
			startActivity(mapintent);
			}else{
				ShowToast.showShort(this, R.string.not_get_address);
			}
			}else{
				ShowToast.showShort(this, R.string.get_addressinfo_exception);
			}
			break;
		case R.id.cancel_order:
			cancelOrderTask();
			break;
		case R.id.pay_order:
			// Builds the payment request from the loaded order: order id as pay id, order money as
			// the amount to pay, and account balance as money. It is sent to OrderPayActivity with
			// inType 2.
			PrePayInfo payorderinfo = new PrePayInfo();
			payorderinfo.setPayId(clssDetail.getOrderId());
			payorderinfo.setOrderNo(clssDetail.getOrderNo());
			payorderinfo.setPayMoney(clssDetail.getMoney());
			payorderinfo.setCreateTime(clssDetail.getCreateTime());
			payorderinfo.setMoney(clssDetail.getAccountBalance());
			payorderinfo.setSubject(clssDetail.getTitle());
			payorderinfo.setBody(clssDetail.getSubName());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("inType", "2");
			bundle.putSerializable("payInfo", payorderinfo);
			intent.putExtras(bundle);
			intent.setClass(this, OrderPayActivity.class);
			startActivity(intent);
			break;	
		default:
			break;
		}
	}
	
	
	//取消订单
	private void cancelOrderTask(){
		// The cancel request carries the token, the order id and the current status as text; the
		// network is checked before any dialog opens.
		CancelOrderInfo sendinfo = new CancelOrderInfo();
		sendinfo.setToken(mSpUtil.getToken());
		sendinfo.setOrderId(clssDetail.getOrderId());
		sendinfo.setOrderStatus(clssDetail.getOrderStatus()+"");
		if(NetWorkUtils.isNetworkAvailable(this)){
			loadProgressDialog(getString(R.string.loadingstr), false);
			OrderCancelTasks cancelTsk = new OrderCancelTasks(this);
			cancelTsk.execute(sendinfo);
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
		
	}
	
	
	/**
	 * Disables the order-based controls again, closes the dialog and shows the message; clssDetail
	 * keeps whatever it last held.
	 */
	public void callFailback(String result){
		lianxiTa_btn.setEnabled(false);
		check_map.setEnabled(false);
		cancel_order.setEnabled(false);
		btn_money_credit.setEnabled(false);
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
	

	//订单操作返回
	public void showChangeOrCancelBack(String backMsg){
		// Sets UserContants.Is_Need_Refresh_Order, a static flag other screens can read, then
		// shows the reply and closes this screen.
		dismissProgressDialog();
		UserContants.Is_Need_Refresh_Order = true;
		ShowToast.showShort(this, backMsg);
		finish();
	}
}
