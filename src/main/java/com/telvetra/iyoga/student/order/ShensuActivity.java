package com.telvetra.iyoga.student.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.ShensuInfo;
import com.telvetra.iyoga.student.tasks.SubmitShensuTask;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * Appeal against an order (extra "OrderId"): the user writes the reason and submits it.
 */
public class ShensuActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private EditText content_input;
	private Button submit;
	private ShensuInfo sendinfo = new ShensuInfo();
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shensu);
		init_views();
		init_data();
	}

	private void init_views() {
		MangeActivityApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		content_input = (EditText) findViewById(R.id.content_input);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	private void init_data() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			sendinfo.setOrder_id(intent.getStringExtra("OrderId"));
		}
		sendinfo.setToken(mSpUtil.getToken());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit:
			String cause = content_input.getText().toString().trim();
			if (TextUtils.isEmpty(cause)) {
				content_input.setError("请输入申诉理由");
			} else {
				sendinfo.setAppeal_cause(cause);
				startTask();
			}
			break;
		default:
			break;
		}
	}

	// 提交申诉; the task closes the dialog itself
	private void startTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loadingstr));
			dialog.setCancelable(false);
			dialog.show();
			SubmitShensuTask mTask = new SubmitShensuTask(this, dialog);
			mTask.execute(sendinfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * As after a refund request: the order flow (this screen and the order's detail) closes and the
	 * order list reloads.
	 */
	public void callBack() {
		ShowToast.showShort(this, R.string.submit_success);
		UserContants.Is_Need_Refresh_Order = true;
		MangeActivityApplication.getInstance().exit(this);
	}
}
