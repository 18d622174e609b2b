/*
 * Second entry of a new pay password. Each change in the six-box field reaches passlistener, and
 * on the sixth digit the entry is compared with the first one passed in by the previous screen. A
 * match sends the token and password through SetPayPwdTsk; a mismatch only shows a toast, and the
 * field must be edited to trigger another check. Success closes every kept wallet-flow screen
 * through MangerMoneyBagApplication, this one included.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.pay.pwd.GridPasswordView;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.UserPayPassWord;
import com.telvetra.iyoga.student.tasks.SetPayPwdTsk;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * Second step of setting the pay password: the six digits entered here must equal the first entry
 * ("UserFirstPwd"), then the password is saved and the set-password screens close.
 */
public class ConfirmPayPasswordActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private GridPasswordView password;
	/**
	 * getStringExtra can put null here when the key is absent. psw.equals(null) is false, so every
	 * entry is then treated as a mismatch.
	 */
	private String firstPwd = "";
	private UserPayPassWord sendInfo = new UserPayPassWord();
	/**
	 * Stops a second request while one is running.
	 */
	private boolean submitting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_paypassword);
		init_views();
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			firstPwd = intent.getStringExtra("UserFirstPwd");
		}
	}

	private void init_views() {
		MangerMoneyBagApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		password = (GridPasswordView) findViewById(R.id.password);
		password.setOnPasswordChangedListener(passlistener);
	}

	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {

		}

		@Override
		public void onChanged(String psw) {
			// Runs on every change, deletions included. Only a full six-digit entry goes on, and
			// never while a request is pending.
			if (psw.length() == 6 && !submitting) {
				if (psw.equals(firstPwd)) {
					sendInfo.setToken(mSpUtil.getToken());
					// Both fields carry the same value, since psw already equals firstPwd.
					sendInfo.setPassWord(firstPwd);
					sendInfo.setNewPwd(psw);
					setPwdTask();
				} else {
					ShowToast.showShort(ConfirmPayPasswordActivity.this, "两次输入的密码不一致");
				}
			}
		}

	};

	private void setPwdTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Set only once a request really starts. With no network it stays false, so the same
			// digits can be sent after editing the field.
			submitting = true;
			loadProgressDialog(getString(R.string.loadingstr), false);
			SetPayPwdTsk mTask = new SetPayPwdTsk(this);
			mTask.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void callback() {
		dismissProgressDialog();
		ShowToast.showShort(this, "支付密码设置成功");
		// exit finishes every activity kept in the wallet-flow list, empties that list, then
		// finishes this screen.
		MangerMoneyBagApplication.getInstance().exit(this);
	}

	public void callFailback(String result) {
		dismissProgressDialog();
		// Cleared on failure, so a new six-digit entry can send again.
		submitting = false;
		ShowToast.showShort(this, result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
