/*
 * Changes the pay password. The three fields are read and trimmed on the button press, checked,
 * then sent with the token by ModifyPayPwdTsk. Success closes the screen; failure shows the
 * message and keeps the input. The screen registers with the app-wide ExitApplication list rather
 * than the wallet-flow list, so it closes with app-level exits, not with the wallet flow.
 */
package com.telvetra.iyoga.moneybag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.UserPayPassWord;
import com.telvetra.iyoga.student.tasks.ModifyPayPwdTsk;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 修改支付密码: old password, new six-digit password and its repetition.
 */
public class ChangePayPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldpassword_input, newpassword_input, repassword_input;
	private Button btn_done;
	private RelativeLayout btn_back;
	/**
	 * Snapshots taken in onClick; checkInput reads these strings, not the EditTexts.
	 */
	private String strOldpassword, strNewpassword, strRePassword;
	private UserPayPassWord sendInfo = new UserPayPassWord();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_paypassword);
		init_views();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		oldpassword_input = (EditText) findViewById(R.id.oldpassword_input);
		newpassword_input = (EditText) findViewById(R.id.newpassword_input);
		repassword_input = (EditText) findViewById(R.id.repassword_input);
		btn_done = (Button) findViewById(R.id.btn_change);
		btn_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_change:
			strOldpassword = oldpassword_input.getText().toString().trim();
			strNewpassword = newpassword_input.getText().toString().trim();
			strRePassword = repassword_input.getText().toString().trim();
			if (checkInput()) {
				submitTask();
			}
			break;
		}
	}

	/**
	 * Each field is checked for emptiness before its content, so the length and match rules never
	 * see an empty value. The length rule counts characters, so any six characters pass it.
	 * Example: old 123456, new 654321 and repeat 654321 pass. New 123456 with old 123456 fails
	 * only at the last check, after the repeat already matched.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(strOldpassword)) {
			oldpassword_input.setError(getString(R.string.oldpassword_input));
		} else if (TextUtils.isEmpty(strNewpassword)) {
			newpassword_input.setError(getString(R.string.newpassword_input));
		} else if (strNewpassword.length() != 6) {
			newpassword_input.setError("支付密码为6位数字");
		} else if (TextUtils.isEmpty(strRePassword)) {
			repassword_input.setError(getString(R.string.register_repassword_empty));
		} else if (!strNewpassword.equals(strRePassword)) {
			repassword_input.setError(getString(R.string.password_different));
		} else if (strNewpassword.equals(strOldpassword)) {
			newpassword_input.setError(getString(R.string.password_dupe_alert));
		} else {
			return true;
		}
		return false;
	}

	private void submitTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			sendInfo.setToken(mSpUtil.getToken());
			// PassWord and NewPwd both carry the new value (the entry and its repeat, already
			// known to be equal); OldPwd carries the current one.
			sendInfo.setOldPwd(strOldpassword);
			sendInfo.setPassWord(strNewpassword);
			sendInfo.setNewPwd(strRePassword);
			ModifyPayPwdTsk mTask = new ModifyPayPwdTsk(this);
			mTask.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void successCallBack() {
		dismissProgressDialog();
		ShowToast.showShort(this, R.string.change_success);
		finish();
	}

	public void callFailBack(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
}
