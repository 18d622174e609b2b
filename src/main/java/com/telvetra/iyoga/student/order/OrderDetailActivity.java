/*
 * Shows the details of one order, loaded by the order id in the launching intent, and runs the
 * follow-up actions that order allows. onCreate binds the views and disables all six action
 * controls, then starts OrderDetailTasks with the id and the saved token. showOrderdetail stores
 * the loaded OrderDetailInfo in orderInfo, fills the screen and enables the controls; callFailback
 * disables them again and shows a message. Every click branch reads orderInfo, so each action uses
 * the order loaded last. Cancelling goes through OrderCancelTasks; showChangeOrCancelBack then
 * raises the shared refresh flag and closes the screen.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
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
import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.adapter.OrderYuekeInfoAdapter;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.getinfo.OrderDetailInfo;
import com.telvetra.iyoga.student.getinfo.OrderForYuekeInfo;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.task.OrderCancelTasks;
import com.telvetra.iyoga.student.order.task.OrderDetailTasks;
import com.telvetra.iyoga.student.sendinfo.CancelOrderInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.CircularImage;
import com.telvetra.iyoga.student.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Order detail screen; it is its own click listener, and onClick routes each control by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout ly_back;
	private CircularImage teacher_head;
	private TextView order_status;
	private TextView title_name;
	private TextView teacher_name;
	private TextView subject_name;
	private TextView price;
	private TextView total_time;
	private TextView total_price;
	private TextView teach_way;
	private TextView shangkeren;
    private TextView order_address;
    private TextView order_number;
    private TextView order_time;
    private TextView pay_money;
    private TextView money_msg;
    private TextView btn_money_credit,i_wantShensu;
    private ImageButton lianxiTa_btn;
    private Button check_map;
    private LinearLayout pre_pay_ly;
    private RelativeLayout other_ly;
    private RelativeLayout address_ly;
    private ImageView cancel_order;
    private ImageView pay_order;
    private MyListView yueke_list;

	/**
	 * Starts as an empty placeholder and is replaced in showOrderdetail; the action controls stay
	 * disabled until then, so clicks never read the placeholder.
	 */
	private OrderDetailInfo orderInfo = new OrderDetailInfo();
	private OrderYuekeInfoAdapter mAdapter;
	/**
	 * Replaced by the loaded order's lesson list in showOrderdetail, which hands it to the adapter
	 * only when it is non-empty.
	 */
	private List<OrderForYuekeInfo> yukelistData = new ArrayList<OrderForYuekeInfo>();
			
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_prepay);
		
		init_views();
		LoadingData();
	}

	private void init_views() {
		// Registers this screen with the application-wide activity manager before any view is
		// bound.
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.order_status_name);
		order_status = (TextView) findViewById(R.id.order_detail_status);
		money_msg = (TextView) findViewById(R.id.money_msg);
		pay_money = (TextView) findViewById(R.id.order_money);
		teacher_head = (CircularImage) findViewById(R.id.order_detail_head_icon);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		lianxiTa_btn = (ImageButton) findViewById(R.id.lianxita_btn);
		lianxiTa_btn.setOnClickListener(this);
		check_map = (Button) findViewById(R.id.check_map);
		check_map.setOnClickListener(this);
		teach_way = (TextView) findViewById(R.id.teach_way);
		subject_name = (TextView) findViewById(R.id.subject_name);
		price = (TextView) findViewById(R.id.order_price);
		total_time = (TextView) findViewById(R.id.order_total_time);
		total_price = (TextView) findViewById(R.id.order_total_price);
		shangkeren = (TextView) findViewById(R.id.stu_name);
		address_ly = (RelativeLayout) findViewById(R.id.teach_address_ly);
		order_address = (TextView) findViewById(R.id.order_address);
		order_number = (TextView) findViewById(R.id.order_number);
		order_time = (TextView) findViewById(R.id.order_time);
		//约课列表
		yueke_list = (MyListView) findViewById(R.id.order_detail_yklist);
		
		//预付款按钮设置
		pre_pay_ly = (LinearLayout) findViewById(R.id.pre_pay_ly);
		cancel_order = (ImageView) findViewById(R.id.cancel_order);
		cancel_order.setOnClickListener(this);
		pay_order = (ImageView) findViewById(R.id.pay_order);
		pay_order.setOnClickListener(this);
		
		//其他信息状态设置
		other_ly = (RelativeLayout) findViewById(R.id.other_status_ly);
		btn_money_credit = (TextView) findViewById(R.id.btn_money_or_credit);
		btn_money_credit.setOnClickListener(this);
		i_wantShensu = (TextView) findViewById(R.id.iwant_shenshu);
		i_wantShensu.setOnClickListener(this);
		
		// Stays disabled until showOrderdetail runs, because every click branch depends on loaded
		// order data.
		lianxiTa_btn.setEnabled(false);
		check_map.setEnabled(false);
		cancel_order.setEnabled(false);
		pay_order.setEnabled(false);
		btn_money_credit.setEnabled(false);
		i_wantShensu.setEnabled(false);
	
	}

	private void LoadingData() {
		Intent intent = getIntent();
		// Loading starts only when the intent has extras; without them a toast appears, no dialog
		// opens and the controls stay disabled.
		if(null != intent.getExtras()){
			// Non-cancelable dialog; it is closed by showOrderdetail on success or callFailback on
			// failure.
			loadProgressDialog(getString(R.string.loadingstr), false);
			String orderId  = intent.getStringExtra("orderid") ;
			OrderDetailTasks getTask = new OrderDetailTasks(this);
			getTask.execute(orderId, mSpUtil.getToken());		
			
		}else{
			ShowToast.showShort(this, R.string.get_orderinfo_exception);
		}
	}

	/**
	 * Order state codes: 1 awaiting payment (shows the pay/cancel panel and hides the other
	 * panel), 2 ongoing, 3 awaiting review (shows the other panel), 4 completed, 5 cancelled.
	 * States 2, 4 and 5 do not set either panel's visibility, so the layout's defaults apply.
	 */
	public void showOrderdetail(OrderDetailInfo Info) {
		this.orderInfo = Info;
		yukelistData = orderInfo.getListInfo();
		if(orderInfo.getOrderState() == 1){
			title_name.setText(R.string.pre_pay_order);
			order_status.setText(R.string.pre_pay);
			money_msg.setText("应付金额");
			pre_pay_ly.setVisibility(View.VISIBLE);
			other_ly.setVisibility(View.GONE);
		}else if(orderInfo.getOrderState() == 2){
			title_name.setText(R.string.ongoing_order);
			order_status.setText(R.string.ongoing);
			money_msg.setText("已付金额");
			// Refund status 1 means in progress and 2 means done. Any other value gets the
			// apply-refund background, but onClick opens the refund screen only when the status is
			// exactly 0.
			if(orderInfo.getTuikStatus() == 1){
				btn_money_credit.setText("退款处理中");
			}else if(orderInfo.getTuikStatus() == 2){
				btn_money_credit.setText("退款完成");
			}else{
				btn_money_credit.setBackgroundResource(R.drawable.sqtk_button);
			}
			
		}else if(orderInfo.getOrderState() == 3){
			title_name.setText(R.string.pre_credit_order);
			order_status.setText(R.string.pre_credit);
			money_msg.setText("已付金额");
			other_ly.setVisibility(View.VISIBLE);
			// Student reviewed (1) but teacher not yet (0): show the waiting-for-teacher text.
			// Student not reviewed (0): show the review button. Any other pair leaves the button
			// unchanged.
			if(orderInfo.getStuCredit() == 1 && orderInfo.getTeacherCredit() == 0){
				btn_money_credit.setText(R.string.pre_teacher_comment);
			}else if(orderInfo.getStuCredit() == 0){
				btn_money_credit.setBackgroundResource(R.drawable.pj_button);
			}
		}else if(orderInfo.getOrderState() == 4){
			title_name.setText(R.string.complete_order);
			order_status.setText(R.string.completed);
			money_msg.setText("已付金额");
		}else if(orderInfo.getOrderState() == 5){
			title_name.setText(R.string.cancel_order);
			order_status.setText(R.string.canceled);
		}
		// Appeal status 1 or 2 replaces the label; status 0 keeps the default label, and onClick
		// opens the appeal screen only in that case.
		if(orderInfo.getShsuStatus() == 1){
			i_wantShensu.setText("申诉处理中");
		}else if(orderInfo.getShsuStatus() == 2){
			i_wantShensu.setText("申诉完成");
		}
		// The avatar loads only for a non-empty head path, and equals() requires that path to be
		// non-null.
		if(!orderInfo.getTeacherHead().equals("") ){
			LoadImageUtils.getInstance(this).show(teacher_head, orderInfo.getTeacherHead());	
		}
		// Amounts get a yuan prefix; for example, price 100 and 2 class hours show as "￥100/小时"
		// and "2小时".
		pay_money.setText("￥"+orderInfo.getMoney());
		teacher_name.setText(orderInfo.getTeacherName());
		subject_name.setText(orderInfo.getSubjectName());
		price.setText("￥"+orderInfo.getPrice()+"/小时");
		total_time.setText(orderInfo.getClassHour()+"小时");
		total_price.setText("￥"+orderInfo.getTotalPrice());
		teach_way.setText(CustomerUtil.checkTeachway(this, orderInfo.getTeachWay()));
		order_number.setText(orderInfo.getOrderNo());
		order_time.setText(orderInfo.getCreatTime());
		// Uses the student's name when the attendee field is empty or holds the literal text
		// "null".
		if(orderInfo.getShangkeRen().equals("") || orderInfo.getShangkeRen().equals("null")){
			shangkeren.setText(orderInfo.getStudentName());
		}else{
			shangkeren.setText(orderInfo.getShangkeRen());
		}
		// The address row appears only for teach way "tm_2"; the map button is enabled regardless
		// and checks coordinates itself.
		if(orderInfo.getTeachWay().equals("tm_2")){
			address_ly.setVisibility(View.VISIBLE);
			order_address.setText(orderInfo.getAddress());
		}
		// With no lessons, no adapter is set and the list stays empty.
		if(yukelistData.size()>0){
			mAdapter = new OrderYuekeInfoAdapter(this, yukelistData);
			yueke_list.setAdapter(mAdapter);
		}
		// Controls are enabled only after orderInfo holds loaded data; the dialog is closed last.
		lianxiTa_btn.setEnabled(true);
		check_map.setEnabled(true);
		cancel_order.setEnabled(true);
		pay_order.setEnabled(true);
		btn_money_credit.setEnabled(true);
		i_wantShensu.setEnabled(true);
		dismissProgressDialog();
		
	}

	public void onClick(View v) {
		// All clicks are ignored while isFastDoubleClick reports a repeat tap.
		if(!NetWorkUtils.isFastDoubleClick()){   //FastDoubleClick(过快双击)
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.lianxita_btn:
				// The room id is built from the teacher id and the current user id; an empty id
				// means chat can't open, so a toast is shown instead.
				if(!CustomerUtil.getChatRoomId(orderInfo.getTeacherId(), mSpUtil.getUserId()).equals("")){
					ChatRoomInfo roominfo = new ChatRoomInfo();
					roominfo.setRoom(CustomerUtil.getChatRoomId(orderInfo.getTeacherId(), mSpUtil.getUserId()));
					roominfo.setFriendHead(orderInfo.getTeacherHead());
					roominfo.setFriendName(orderInfo.getTeacherName());
					roominfo.setSendId(orderInfo.getTeacherId());
					Intent chatintent = new Intent();
					Bundle chatbundle = new Bundle();
					chatbundle.putSerializable("roomInfo", roominfo);
					chatintent.putExtras(chatbundle);
					chatintent.setClass(this, ChattingActivity.class);
					startActivity(chatintent);
				}else{
					ShowToast.showShort(this, R.string.getdata_exception);
				}
				
				break;
			case R.id.check_map:
				Intent intent = new Intent();
				// Both coordinates must be non-null and non-empty before parsing. A zero in either
				// one counts as no location, so lat "0" with lng "116.3" gives the not_get_address
				// toast. The raw strings are passed on, not the parsed doubles.
				if(orderInfo.getLat() != null && !orderInfo.getLat().equals("") && orderInfo.getLng() != null && !orderInfo.getLng().equals("")){
					double lat = Double.parseDouble(orderInfo.getLat());
					double lng = Double.parseDouble(orderInfo.getLng());
					if(lat != 0 && lng != 0){
						intent.putExtra("lat", orderInfo.getLat());
						intent.putExtra("lng", orderInfo.getLng());
						intent.putExtra("address", orderInfo.getAddress());
						intent.setClass(this, ShowMapActivity.class);
				    	startActivity(intent);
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
				// The payment id is the order id and the pay amount is the order money. The money
				// field carries the account balance, and the subject name fills both subject and
				// body. inType "2" is sent alongside.
				PrePayInfo payorderinfo = new PrePayInfo();
				payorderinfo.setPayId(orderInfo.getOrderId());
				payorderinfo.setOrderNo(orderInfo.getOrderNo());
				payorderinfo.setPayMoney(orderInfo.getMoney());
				payorderinfo.setCreateTime(orderInfo.getCreatTime());
				payorderinfo.setMoney(orderInfo.getAccountBalance());
				payorderinfo.setSubject(orderInfo.getSubjectName());
				payorderinfo.setBody(orderInfo.getSubjectName());
				Intent intent2 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("inType", "2");
				bundle.putSerializable("payInfo", payorderinfo);
				intent2.putExtras(bundle);
				intent2.setClass(this, OrderPayActivity.class);
				startActivity(intent2);
				break;
			case R.id.btn_money_or_credit://退款或评论
				Intent intentchange = new Intent();
				// Refund is possible only in state 2 with no refund started. Review is possible
				// only in state 3 before the student has reviewed. In any other case the click
				// does nothing. The refund screen gets the id under "order_id", the review screen
				// under "OrderId".
				if(orderInfo.getOrderState() == 2 && orderInfo.getTuikStatus() == 0){
					intentchange.putExtra("order_id", orderInfo.getOrderId());
					intentchange.setClass(this, TuikuanActivity.class);
			    	startActivity(intentchange);
				}else if(orderInfo.getOrderState() == 3 && orderInfo.getStuCredit() == 0){
					intentchange.putExtra("OrderId", orderInfo.getOrderId());
					intentchange.putExtra("Teacher_Id", orderInfo.getTeacherId());
					intentchange.putExtra("SubName", orderInfo.getSubjectName());
					intentchange.putExtra("SubjectType", "order");
					intentchange.setClass(this, WriteCreditActivity.class);
					startActivity(intentchange);
				}
				break;
			case R.id.iwant_shenshu:
				// Opens the appeal form only when no appeal exists, then falls into default, which
				// only breaks.
				if(orderInfo.getShsuStatus() == 0){
					Intent shenshuIntent = new Intent();
					shenshuIntent.putExtra("OrderId", orderInfo.getOrderId());
					shenshuIntent.setClass(this, ShensuActivity.class);
					startActivity(shenshuIntent);
				}
				
			default:
				break;
			}
		}
	}
	
	/**
	 * cancelOrderTask 发送取消订单请求
	 */
	private void cancelOrderTask(){
		// The request carries the token, the order id and the current state code as text; for
		// example, state 1 is sent as "1".
		CancelOrderInfo sendinfo = new CancelOrderInfo();
		sendinfo.setToken(mSpUtil.getToken());
		sendinfo.setOrderId(orderInfo.getOrderId());
		sendinfo.setOrderStatus(orderInfo.getOrderState()+"");
		
		// Network is checked first; when offline, only a toast appears and no dialog is opened.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			OrderCancelTasks cancelTsk = new OrderCancelTasks(this);
			cancelTsk.execute(sendinfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * Success path for cancelling: it closes the dialog, raises the shared refresh flag in
	 * UserContants, shows the server's message and closes the screen.
	 */
	public void showChangeOrCancelBack(String backMsg){
		dismissProgressDialog();
		UserContants.Is_Need_Refresh_Order = true;
		ShowToast.showShort(this, backMsg);
		finish();
	}

	/**
	 * Disables all six action controls again, so a failed request leaves the screen inert, then
	 * shows the given message.
	 */
	public void callFailback(String result) {
		lianxiTa_btn.setEnabled(false);
		check_map.setEnabled(false);
		cancel_order.setEnabled(false);
		pay_order.setEnabled(false);
		btn_money_credit.setEnabled(false);
		i_wantShensu.setEnabled(false);
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
	
}
