package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.moneybag.SetPayPasswordActivity;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.task.AccountPayTask;
import com.telvetra.iyoga.student.sendinfo.AccountPayInfo;
import com.telvetra.iyoga.student.tasks.CheckUserSetPayPwd;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.PwdInputDialog;

/**
 * Pays an order from the account balance. Opened with the Bundle extras "inType" ("1" new order,
 * "2" order detail, "3" order list) and "payInfo" (PrePayInfo: PayId = order id, PayMoney = amount
 * due, Money = balance). The pay button asks for the pay password; without one set, it leads to
 * setting it first.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private TextView order_no, order_subject, pay_money, account_money, pwd_hint;
	private Button btn_pay;
	private PrePayInfo payInfo = new PrePayInfo();
	private String inType = "";
	private AccountPayInfo sendInfo = new AccountPayInfo();
	private PwdInputDialog pwdDialog;
	/**
	 * Set once the server says a pay password exists; until then the button leads to setting one
	 * and every resume asks again.
	 */
	private boolean hasPwd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		init_views();
		init_data();
	}

	private void init_views() {
		MangeActivityApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		order_no = (TextView) findViewById(R.id.order_no);
		order_subject = (TextView) findViewById(R.id.order_subject);
		pay_money = (TextView) findViewById(R.id.pay_money);
		account_money = (TextView) findViewById(R.id.account_money);
		pwd_hint = (TextView) findViewById(R.id.pwd_hint);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		// Enabled by the pay password check.
		btn_pay.setEnabled(false);
	}

	private void init_data() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			inType = intent.getStringExtra("inType");
			if (intent.getSerializableExtra("payInfo") != null) {
				payInfo = (PrePayInfo) intent.getSerializableExtra("payInfo");
			}
		}
		order_no.setText(payInfo.getOrderNo());
		order_subject.setText(payInfo.getSubject());
		pay_money.setText("￥" + payInfo.getPayMoney());
		account_money.setText("￥" + payInfo.getMoney());
		sendInfo.setOrderId(payInfo.getPayId());
		sendInfo.setToken(mSpUtil.getToken());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasPwd) {
			checkPayPwd();
		}
	}

	// 查询是否设置了支付密码
	private void checkPayPwd() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			CheckUserSetPayPwd checkTsk = new CheckUserSetPayPwd(this);
			checkTsk.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void hasPayPwd() {
		dismissProgressDialog();
		hasPwd = true;
		pwd_hint.setVisibility(View.GONE);
		btn_pay.setText("确认支付");
		btn_pay.setEnabled(true);
	}

	/**
	 * Any failure of the check (also a server error) offers to set the pay password.
	 */
	public void hasPayPwdFailed(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
		pwd_hint.setVisibility(View.VISIBLE);
		btn_pay.setText("设置支付密码");
		btn_pay.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			if (!hasPwd) {
				Intent intent = new Intent();
				intent.setClass(this, SetPayPasswordActivity.class);
				startActivity(intent);
				break;
			}
			pwdDialog = new PwdInputDialog(this, R.style.dialog_default, R.layout.pwd_dialog);
			pwdDialog.setListener(new PwdInputDialog.InputDialogListener() {
				@Override
				public void onOK(String password) {
					sendInfo.setPassWord(password);
					payTask();
				}
			});
			pwdDialog.show();
			break;
		default:
			break;
		}
	}

	// 余额支付
	private void payTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			// Disabled while the request runs so the order is not paid twice.
			btn_pay.setEnabled(false);
			AccountPayTask payTsk = new AccountPayTask(this);
			payTsk.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * The task has already shown the success toast. A new order (inType "1") opens the order list
	 * on the in-progress tab, whose back leads to the settings tab; paying from an order's detail
	 * or the order list closes the flow back to where it started, and the order list reloads.
	 */
	public void payCallBack() {
		dismissProgressDialog();
		UserContants.Is_Need_Refresh_Order = true;
		if ("1".equals(inType)) {
			Intent intent = new Intent();
			intent.putExtra("inType", "pay");
			intent.putExtra("orderStatus", "2");
			intent.setClass(this, OrderFormActivity.class);
			startActivity(intent);
			finish();
		} else {
			MangeActivityApplication.getInstance().exit(this);
		}
	}

	public void AccountPayFailBack(String result) {
		dismissProgressDialog();
		btn_pay.setEnabled(true);
		// The task passes "" when the reply could not be read.
		if (TextUtils.isEmpty(result)) {
			result = "支付失败";
		}
		ShowToast.showShort(this, result);
	}
}
