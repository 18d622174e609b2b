/*
 * Creates a recharge order. The entered amount is validated as a positive number and sent with the
 * token by ChongZhiTsk, and the returned trade number is shown with the amount and a waiting
 * status. The amount goes out as the trimmed text that was typed, not as the parsed float.
 */
package com.telvetra.iyoga.moneybag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.WithdrawalInfo;
import com.telvetra.iyoga.student.tasks.ChongZhiTsk;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 充值: asks the server for a recharge trade number for the entered amount and shows it. The app
 * has no payment channel, so the recharge stays waiting for payment.
 */
public class ChongzhiActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private EditText money_input;
	private Button btn_confirm;
	private TextView trade_info;
	/**
	 * Holds the text from the last confirm tap. getTradeNo shows this same value, so the displayed
	 * amount matches what was sent.
	 */
	private String userMoney = "";
	private WithdrawalInfo sendInfo = new WithdrawalInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		init_views();
	}

	private void init_views() {
		MangerMoneyBagApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		money_input = (EditText) findViewById(R.id.money_input);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		trade_info = (TextView) findViewById(R.id.trade_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_confirm:
			userMoney = money_input.getText().toString().trim();
			if (checkMoney()) {
				chongzhiTask();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unparsable text becomes 0, so it fails the same positive check as 0 or a negative value.
	 * Examples: "50" passes, "abc" and "-3" fail. "1e2" passes as 100, because Float.parseFloat
	 * accepts exponent form, and it is still sent as typed.
	 */
	private boolean checkMoney() {
		if (TextUtils.isEmpty(userMoney)) {
			money_input.setError("请输入充值金额");
			return false;
		}
		float money;
		try {
			money = Float.parseFloat(userMoney);
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			money_input.setError("请输入正确的金额");
			return false;
		}
		return true;
	}

	private void chongzhiTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Cancelable: on failure the task only shows a toast.
			loadProgressDialog(getString(R.string.loadingstr), true);
			sendInfo.setToken(mSpUtil.getToken());
			sendInfo.setMoney(userMoney);
			ChongZhiTsk mTask = new ChongZhiTsk(this);
			mTask.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void getTradeNo(String orderNo) {
		dismissProgressDialog();
		// The result view stays hidden until the first order is made; a later order replaces its
		// text.
		trade_info.setVisibility(View.VISIBLE);
		trade_info.setText("充值订单号：" + orderNo + "\n充值金额：￥" + userMoney
				+ "\n状态：等待支付");
		ShowToast.showShort(this, "充值订单已生成，等待支付");
	}
}
