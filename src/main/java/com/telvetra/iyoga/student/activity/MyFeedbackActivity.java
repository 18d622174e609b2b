/*
 * Collects feedback text and a contact detail (email, phone or QQ) and uploads them with
 * UploadFeedbackTask. A tap on send trims both fields and checks them in checkInput. Only then
 * does it fill the shared FeedbackInfo and start the upload; offline it shows just a toast. Both
 * buttons share one click handler that ignores rapid repeat taps.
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
import com.telvetra.iyoga.student.sendinfo.FeedbackInfo;
import com.telvetra.iyoga.student.tasks.UploadFeedbackTask;
import com.telvetra.iyoga.student.utils.ShowToast;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button send;
	private RelativeLayout btn_back;
	private EditText content;
	private EditText email_phone_qq;
	private String str_content;
	private String str_email_phone_qq;
	/**
	 * One instance is reused for every send, and each valid send overwrites its content, contact
	 * and token.
	 */
	private FeedbackInfo sendinfo = new FeedbackInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feedback);
		init_views();
	}

	@Override
	public void onClick(View v) {
		// The repeat-tap check covers both buttons, so a second quick tap is ignored for send and
		// back alike.
		if (!NetWorkUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.send_feedback:
				str_content = content.getText().toString().trim();
				str_email_phone_qq = email_phone_qq.getText().toString().trim();
				if (checkInput()) {
					sendinfo.setContent(str_content);
					sendinfo.setContact(str_email_phone_qq);
					sendinfo.setToken(mSpUtil.getToken());
					startTask();
				}
				break;
			default:
				break;
			}
		}
	}

	public void startTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			UploadFeedbackTask mTask = new UploadFeedbackTask(this);
			mTask.execute(sendinfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * Checks run in order and report only the first problem: empty content, then empty contact,
	 * then content over 250 characters. The length error is set on the field instead of shown as a
	 * toast. A 250-character text passes; 251 characters fail.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(str_content)) {
			ShowToast.showShort(this, R.string.feedback_content_alert);
		} else if (TextUtils.isEmpty(str_email_phone_qq)) {
			ShowToast.showShort(this, R.string.feedback_phone_input_alert);
		} else if (str_content.trim().length() > 250) {
			content.setError(getString(R.string.feedback_length_alert));
		} else {
			return true;
		}
		return false;
	}

	private void init_views() {
		send = (Button) findViewById(R.id.send_feedback);
		send.setOnClickListener(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		content = (EditText) findViewById(R.id.content_input);
		email_phone_qq = (EditText) findViewById(R.id.qqemail_input);
	}

	public void callBack() {
		finish();
	}
}
