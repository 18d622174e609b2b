/*
 * Shows a checkout screen for one class and sends a create-order request for it. onCreate binds
 * the views, then fills them from the stored user and the ClassDeatailInfo passed in the
 * "clss_Info" extra, copying the course id and token into sendInfo. The pay button adds the typed
 * message to sendInfo and hands it to a CreatClassOrderTask while a progress dialog is shown. That
 * task is given this activity, and the result comes back through callBack, which opens
 * OrderPayActivity, or through callFailback, which shows the error message.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.order.task.CreatClassOrderTask;
import com.telvetra.iyoga.student.sendinfo.OrderCreateSendInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 课程订单创建
 * 
 */
public class CreateClassOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Clickable back row; onClick matches it by the R.id.btn_back id and finishes the screen.
	 */
	private RelativeLayout ly_back;
	//课时
	private TextView clss_time;
	//课程费用
	private TextView clss_money;
	//总费用
	private TextView total_price;
	//课程名称
	private TextView clss_name;
	//老师姓名
	private TextView teacher_name;
	//上课方式
	private TextView lesson_way;
	//地址信息
	private TextView address;
	//手机号码
	private TextView mobile;

	//上课人
	private TextView shangkeren;
	//留言
	private EditText liuyan_input;
	
	//确定支付
	private ImageButton to_pay;
	
	/**
	 * Address row; it is shown only for class method 1 and hidden for method 2.
	 */
	private RelativeLayout ly_address;

	/**
	 * The initial instances are replaced in init_data; sendInfo is the one object whose fields
	 * build up across init_data and onClick.
	 */
	private UserInfo mcustomInfo = new UserInfo();
	//课程信息类
	private ClassDeatailInfo clssinfo = new ClassDeatailInfo();
	//订单信息
	private OrderCreateSendInfo sendInfo = new OrderCreateSendInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_clss_order);
		// The views must be bound first, because init_data writes straight into them.
		init_views();
		init_data();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		ly_address = (RelativeLayout) findViewById(R.id.ly_address);
		
		shangkeren = (TextView) findViewById(R.id.clss_shangkeren);
		mobile = (TextView) findViewById(R.id.clss_mobile);
		teacher_name = (TextView) findViewById(R.id.clss_teacher_name);
		clss_name = (TextView) findViewById(R.id.clss_name);
		lesson_way = (TextView) findViewById(R.id.clss_teach_way);
		address = (TextView) findViewById(R.id.clss_address);
		clss_money = (TextView) findViewById(R.id.clss_money);
		total_price = (TextView) findViewById(R.id.clss_pay_money);
		clss_time = (TextView) findViewById(R.id.clss_time);
		liuyan_input = (EditText) findViewById(R.id.clss_liuyan_input);
		
		to_pay = (ImageButton) findViewById(R.id.clss_to_pay);
		
		to_pay.setOnClickListener(this);
	}

	private void init_data() {
		mcustomInfo = CustomerUtil.getUserInfo(this);
		// An attendee name that is null or empty falls back to the mobile number, so the row never
		// shows only the label.
		if(mcustomInfo.getRealName() != null && !"".equals(mcustomInfo.getRealName())){
			shangkeren.setText(getString(R.string.person_to_class) +mcustomInfo.getRealName());
		}else{
			shangkeren.setText(getString(R.string.person_to_class) +mcustomInfo.getMobile());
		}
		mobile.setText(mcustomInfo.getMobile());
		Intent intent = getIntent();
		// Without extras, clssinfo stays empty and sendInfo gets neither a course id nor a token.
		if (intent.getExtras() != null) {
			clssinfo = (ClassDeatailInfo) intent
					.getSerializableExtra("clss_Info");
			teacher_name.setText(clssinfo.getTeacherName());
			clss_name.setText(clssinfo.getTitle());
			// A class method other than 1 or 2 leaves the way text and the address row as the
			// layout defines them.
			if(clssinfo.getClassMethod() == 1){//面授课
				lesson_way.setText(R.string.offline_class);
				ly_address.setVisibility(View.VISIBLE);
				address.setText(clssinfo.getAddress());
			}else if(clssinfo.getClassMethod() == 2){//视频课
				lesson_way.setText(R.string.online_class);
				ly_address.setVisibility(View.GONE);
			}
			// No discount is applied here, so both the fee and the total show the class price; a
			// price of 120 shows "￥120" twice.
			clss_money.setText("￥"+clssinfo.getClassPrice());
			//总费用
			total_price.setText("￥"+clssinfo.getClassPrice());
			// Totaltime is skipped when it is null, the literal text "null" or empty; "2" shows as
			// "2小时".
			if(clssinfo.getTotaltime() != null && !clssinfo.getTotaltime().equals("null") && !clssinfo.getTotaltime().equals("")){
				clss_time.setText(clssinfo.getTotaltime()+"小时");
			}
			sendInfo.setCourseId(clssinfo.getCourseId());
			sendInfo.setToken(mSpUtil.getToken());
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that NetWorkUtils.isFastDoubleClick() flags are dropped entirely, for back and
		// pay alike.
		if (!NetWorkUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.clss_to_pay://确定支付
				// The message is read only at pay time, so edits made up to the tap are sent; an
				// empty box sends "".
				String liuyan = liuyan_input.getText().toString();
				sendInfo.setLiuyan(liuyan);
				createOrderTask();
				break;

			default:
				break;
			}
		}
	}
	
	private void createOrderTask(){
		// 检查网络
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Passing false keeps the dialog open until callBack or callFailback dismisses it.
			loadProgressDialog(getString(R.string.loadingstr),false);
			CreatClassOrderTask creatTask = new CreatClassOrderTask(this);
			creatTask.execute(sendInfo);
		} else {
			// With no network, no task is made and no dialog is shown, so the user can tap pay
			// again.
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * Called by CreatClassOrderTask on success; dismisses the progress dialog, then opens the pay
	 * screen with inType "1" to mark a newly created order.
	 */
	public void callBack(PrePayInfo payorderinfo){
		dismissProgressDialog();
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
		// The dialog opened in createOrderTask is closed first, and the result text is then shown
		// as a short toast.
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}

}
