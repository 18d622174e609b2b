/*
 * Shows a checkout screen for a priced course package and lets the student name who attends before
 * an order is created. onCreate binds the views and a yes/no Spinner, then init_data fills the
 * screen from the stored user and the CreateOrderInfo passed in the "creatorderInfo" extra, and
 * sets defaults on senInfo. The Spinner listener and the name dialog change the attendee fields of
 * senInfo, and the pay button adds the address and message and passes senInfo to a
 * CreateOrderTask. callBack puts the account balance into the returned PrePayInfo and opens
 * OrderPayActivity; callFailback shows the error.
 */
package com.telvetra.iyoga.student.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.CreateOrderInfo;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.order.task.CreateOrderTask;
import com.telvetra.iyoga.student.sendinfo.OrderCreateSendInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 创建订单
 * 
 */
public class CreateOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The back row and the address row; the address row is shown only when the teach way is
	 * "tm_1".
	 */
	private RelativeLayout ly_back,address_ly;
	private EditText address_input;
	//留言
	private EditText liuyan_input;
	//老师名字
	private TextView teacher_name;
	//课程名称
	private TextView class_name;
	//课程费
	private TextView class_price;
	//课时
	private TextView class_hour;
	//课程总费用
	private TextView class_total_price;
	//折扣
	private TextView class_zhekou;
	//账户余额
	private TextView account_money;
	//是否为注册人本人
	private Spinner is_myselef;
	//用户名
	private TextView user_name;
	//手机号码
	private TextView user_mobile;
	//支付金额
	private TextView pay_money;
	//确认支付按钮
	private ImageButton go_to_pay;
	/**
	 * Replaced on each showInputDialog call, so only the latest dialog is reachable from here.
	 */
	private Dialog mDialog;
	/**
	 * Holds the text box of the latest dialog; the confirm click reads it.
	 */
	private EditText inputMsg;
	
	/**
	 * Kept after init_data because callBack reads its account balance.
	 */
	private CreateOrderInfo creatorderinfo = new CreateOrderInfo();
	private UserInfo mcustomInfo = new UserInfo();
	/**
	 * Request object built up in init_data, the Spinner listener, the name dialog and onClick, and
	 * sent by createOrderTask.
	 */
	private OrderCreateSendInfo senInfo = new OrderCreateSendInfo();
	private ArrayAdapter<String> adapter;
	/**
	 * Looked up again by the Spinner listener each time an item is selected.
	 */
	private RelativeLayout ly_user_name;
	/**
	 * Spinner choices: position 0 is "是" (the account holder attends) and position 1 is "否"
	 * (someone else attends).
	 */
	private static final String[] is_user = { "是", "否" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order);
		init_views();
		init_data();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		address_ly = (RelativeLayout) findViewById(R.id.address_ly);
		address_input = (EditText) findViewById(R.id.order_class_address);
		liuyan_input = (EditText) findViewById(R.id.liuyan_input);
		teacher_name = (TextView) findViewById(R.id.order_teacher_name);
		class_name = (TextView) findViewById(R.id.order_class_name);
		class_price = (TextView) findViewById(R.id.order_price);
		class_hour = (TextView) findViewById(R.id.order_hours);
		class_total_price = (TextView) findViewById(R.id.order_total_price);
		class_zhekou = (TextView) findViewById(R.id.order_zhekou);
		account_money = (TextView) findViewById(R.id.order_account_money);
		is_myselef = (Spinner) findViewById(R.id.is_myselef_spinner);
		user_name = (TextView) findViewById(R.id.order_user_name);
		user_mobile = (TextView) findViewById(R.id.order_user_mobile);
		pay_money = (TextView) findViewById(R.id.order_pay_total_price);
		go_to_pay = (ImageButton) findViewById(R.id.order_to_pay);
		go_to_pay.setOnClickListener(this);

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, is_user);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		is_myselef.setAdapter(adapter);
		// 添加事件Spinner事件监听
		is_myselef.setOnItemSelectedListener(new SpinnerSelectedListener());
		// 显示下拉列表
		is_myselef.setVisibility(View.VISIBLE);
	}

	private void init_data() {
		mcustomInfo = CustomerUtil.getUserInfo(this);
		// The default attendee is the real name or, if that is null or empty, the mobile number;
		// it is both shown and set as ShangkeRen.
		if(mcustomInfo.getRealName() != null && !"".equals(mcustomInfo.getRealName())){
			user_name.setText(mcustomInfo.getRealName());
			senInfo.setShangkeRen(mcustomInfo.getRealName());
		}else{
			user_name.setText(mcustomInfo.getMobile());
			senInfo.setShangkeRen(mcustomInfo.getMobile());
		}
		
		user_mobile.setText(mcustomInfo.getMobile());
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			creatorderinfo = (CreateOrderInfo) intent
					.getSerializableExtra("creatorderInfo");
			teacher_name.setText(creatorderinfo.getTeacherName());
			class_name.setText(creatorderinfo.getCourseName());
			class_price.setText("￥" + creatorderinfo.getPrice());
			class_total_price.setText("￥" + creatorderinfo.getTotalPrice());
			// No check is made here, so a null value shows as "null小时".
			class_hour.setText(creatorderinfo.getHours() + "小时");
			class_zhekou.setText(creatorderinfo.getDicount() + "折");
			account_money.setText("￥" + creatorderinfo.getAccountBalance());
			// The pay amount shows the total price as is; the balance and discount above are only
			// displayed.
			pay_money.setText("￥" + creatorderinfo.getTotalPrice());
			// getTeachway must not be null here, because equals is called on it directly.
			if(creatorderinfo.getTeachway().equals("tm_1")){
				address_ly.setVisibility(View.VISIBLE);
			}else{
				address_ly.setVisibility(View.GONE);
			}
			senInfo.setCourseId(creatorderinfo.getCourseId());
			senInfo.setLessonWay(creatorderinfo.getLessonWay());
			// A break id other than "0" orders by that id with empty hours; "0" sends an empty
			// break id and the course hours instead, so exactly one of the two is filled.
			if (!creatorderinfo.getBreakId().equals("0")) {
				senInfo.setBreakId(creatorderinfo.getBreakId());
				senInfo.setHours("");
			} else {
				senInfo.setBreakId("");
				senInfo.setHours(creatorderinfo.getHours());
			}
		} else {
			// Without extras, the screen keeps its layout text and senInfo gets no course id,
			// lesson way, break id or hours.
			ShowToast.showShort(this, R.string.getinfo_exception);
		}
		// These defaults run even without extras: Is_User "1" matches the Spinner's first choice,
		// Is_Balance "0", and empty message and address until pay is tapped.
		senInfo.setToken(mSpUtil.getToken());
		senInfo.setIs_User("1");
		senInfo.setIs_Balance("0");
		senInfo.setLiuyan("");
		senInfo.setAddress("");
	}

	@Override
	public void onClick(View v) {
		// Clicks that NetWorkUtils.isFastDoubleClick() flags are dropped, for both back and pay.
		if (!NetWorkUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.order_to_pay:// 确定支付按钮
				// The address is read even when its row is hidden; it is then whatever the box
				// holds, usually "".
				String address = address_input.getText().toString();
				senInfo.setAddress(address);
				String liuyan = liuyan_input.getText().toString();
				senInfo.setLiuyan(liuyan);
				createOrderTask();
				break;

			default:
				break;
			}
		}
	}

	private void createOrderTask() {
		// 检查网络
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Passing false keeps the dialog up until callBack or callFailback dismisses it.
			loadProgressDialog(getString(R.string.loadingstr),false);
			CreateOrderTask creatTask = new CreateOrderTask(this);
			creatTask.execute(senInfo);
		} else {
			// With no network, no task is made and no dialog is shown, so pay can be tapped again.
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The row is looked up again on every selection; picking "否" enables it and attaches a
			// click that opens the name dialog, picking "是" only disables it and keeps any name
			// typed earlier. Is_User follows the pick: "1" the account holder attends, "0" not.
			senInfo.setIs_User(position == 1 ? "0" : "1");
			ly_user_name = (RelativeLayout) findViewById(R.id.ly_user_name);
			if (position == 1) {
				// Each "否" pick sets a new click listener, which replaces the one set before.
				ly_user_name.setEnabled(true);
				ly_user_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInputDialog(getString(R.string.person_to_class_input));
					}
				});
			} else {
				// Disabling the row stops its clicks but leaves ShangkeRen and the shown name
				// unchanged.
				ly_user_name.setEnabled(false);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Builds a new Dialog on each call; the title comes from the caller.
	 */
	public void showInputDialog(String title) {
		// 获取Dialog布局
		View diaView = View
				.inflate(mContext, R.layout.input_dialog, null);

		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);

		// 初始化
		TextView mtitle = (TextView) diaView.findViewById(R.id.input_title);
		mtitle.setText(title);
		inputMsg = (EditText) diaView
				.findViewById(R.id.input);
		LinearLayout mconfirm = (LinearLayout) diaView
				.findViewById(R.id.btn_ok);
		mconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typed text is taken as is, so confirming an empty box sets the attendee name
				// to "".
				String strname = inputMsg.getText().toString();
				user_name.setText(strname);
				senInfo.setShangkeRen(strname);
				// The keyboard is closed before the dialog is dismissed.
				colseSoftInput();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
	
	public void callBack(PrePayInfo payorderinfo){
		dismissProgressDialog();
		// The account balance from the incoming order info goes into the PrePayInfo before it is
		// passed on as "payInfo".
		payorderinfo.setMoney(creatorderinfo.getAccountBalance());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("inType", "1");//创建订单传值
		bundle.putSerializable("payInfo", payorderinfo);
		intent.putExtras(bundle);
		intent.setClass(this, OrderPayActivity.class);
		startActivity(intent);
		// The pay screen is started before this activity is handed to
		// MangeActivityApplication.exit.
		MangeActivityApplication.getInstance().exit(this);
	}
	
	public void callFailback(String result){
		// The dialog is closed before the result text is shown as a short toast.
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}

}
