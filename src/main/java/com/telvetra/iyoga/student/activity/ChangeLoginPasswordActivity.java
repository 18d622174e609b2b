/*
 * Form for changing the login password, with old, new and repeated-new fields. A tap on the change
 * button trims the three inputs into fields, validates them in checkInput, and only then sends the
 * token, old and new passwords through ChangePasswordTask from submitTask. callBack shows a
 * success toast and closes the form.
 */
package com.telvetra.iyoga.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.ChangePasswordInfo;
import com.telvetra.iyoga.student.tasks.ChangePasswordTask;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 修改登陆密码页面
 * 
 */
public class ChangeLoginPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText oldpassword_input, newpassword_input, repassword_input;
	private Button btn_done;

	private String strOldpassword, strNewpassword, strRePassword;

	private RelativeLayout btn_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		init_views();

	}

	private void init_views() {
		// 添加到activity容器中
		com.telvetra.iyoga.application.ExitApplication.getInstance()
				.addActivity(this);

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
			// Trimming before validation makes a whitespace-only entry count as empty. The trimmed
			// values are also what gets sent.
			strOldpassword = oldpassword_input.getText().toString().trim();
			strNewpassword = newpassword_input.getText().toString().trim();
			strRePassword = repassword_input.getText().toString().trim();

			if (checkInput()) {
				submitTask();
			}
			break;
		}

	}

	/*
	 * 
	 * 异步发送请求
	 */
	public void submitTask() {
		if (NetWorkUtils.isNetworkAvailable(ChangeLoginPasswordActivity.this)) {
			ChangePasswordTask registertask = new ChangePasswordTask(
					ChangeLoginPasswordActivity.this);
			ChangePasswordInfo info = new ChangePasswordInfo();
			// Only the old and new passwords go in the request; the repeated entry is used for
			// validation only.
			info.setToken(mSpUtil.getToken());
			info.setOldpassword(strOldpassword);
			info.setNewpassword(strNewpassword);
			registertask.execute(info);
		} else {
			ShowToast.showShort(ChangeLoginPasswordActivity.this,
					R.string.net_break);
		}
	}

	/**
	 * 验证用户输入数据
	 * 
	 */
	private boolean checkInput() {
		// Checks run in order, and only the first failure marks its field with an error before
		// false is returned. Example: old "abc123", new "abc12" fails the length check with
		// password_length_alert, and the later fields are not checked.
		if (TextUtils.isEmpty(strOldpassword)) {
			oldpassword_input.setError(getString(R.string.oldpassword_input));
		} else if (TextUtils.isEmpty(strNewpassword)) {
			newpassword_input.setError(getString(R.string.newpassword_input));
		} else if (strNewpassword.trim().length() < 6) {
			newpassword_input
					.setError(getString(R.string.password_length_alert));
		} else if (TextUtils.isEmpty(strRePassword)) {
			repassword_input
					.setError(getString(R.string.register_repassword_empty));
		} else if (!strNewpassword.equals(strRePassword)) {
			repassword_input.setError(getString(R.string.password_different));
		} else if (strNewpassword.equals(strOldpassword)) {
			newpassword_input.setError(getString(R.string.password_dupe_alert));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Public completion hook: a long success toast, then the form closes.
	 */
	public void callBack() {
		ShowToast.showLong(getApplicationContext(),
				R.string.change_success);
		finish();
	}

}
