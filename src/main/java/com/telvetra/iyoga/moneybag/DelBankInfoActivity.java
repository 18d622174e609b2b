/*
 * Shows a stored withdrawal card and deletes it. init_data fills the view from the "BankInfo"
 * extra and sets the request's card id and token once. The delete button asks for the pay password
 * in a PwdInputDialog, and that password completes the request sent by DelUserBankInfoTsk. Success
 * closes this screen together with the kept wallet-flow screens; failure only shows the message,
 * and another try asks for the password again.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.BankInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.UserPayPassWord;
import com.telvetra.iyoga.student.tasks.DelUserBankInfoTsk;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.PwdInputDialog;

/**
 * Shows the withdraw card (Bundle extra "BankInfo") and deletes it after the pay password is
 * entered; on success the withdraw screens close.
 */
public class DelBankInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private TextView bank_name, card_no, card_holder;
	private Button btn_delete;
	/**
	 * Replaced by the extra when one is present. Otherwise this empty object is shown, and its id
	 * decides whether delete is enabled.
	 */
	private BankInfo bankInfo = new BankInfo();
	private UserPayPassWord sendInfo = new UserPayPassWord();
	private PwdInputDialog pwdDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_del_bank_info);
		init_views();
		init_data();
	}

	private void init_views() {
		MangerMoneyBagApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bank_name = (TextView) findViewById(R.id.bank_name);
		card_no = (TextView) findViewById(R.id.card_no);
		card_holder = (TextView) findViewById(R.id.card_holder);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
	}

	private void init_data() {
		Intent intent = getIntent();
		if (intent.getExtras() != null && intent.getSerializableExtra("BankInfo") != null) {
			bankInfo = (BankInfo) intent.getSerializableExtra("BankInfo");
		}
		bank_name.setText(bankInfo.getBankName());
		// 只显示银行卡后4 位
		String bankNo = bankInfo.getBankNo() == null ? "" : bankInfo.getBankNo();
		// Example: a 16-digit number keeps its last 4 digits. A number of 4 or fewer digits is
		// shown whole, and a missing one leaves the tail empty.
		if (bankNo.length() > 4) {
			bankNo = bankNo.substring(bankNo.length() - 4);
		}
		card_no.setText("尾号" + bankNo);
		card_holder.setText(bankInfo.getCardName());
		// The card's own id (not the bank's) identifies it.
		sendInfo.setBankId(bankInfo.getId());
		// The token is fixed when the screen opens, not when the delete is sent.
		sendInfo.setToken(mSpUtil.getToken());
		// A card without id (no extras) cannot be deleted.
		btn_delete.setEnabled(bankInfo.getId() != null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete:
			pwdDialog = new PwdInputDialog(this, R.style.dialog_default, R.layout.pwd_dialog);
			pwdDialog.setListener(new PwdInputDialog.InputDialogListener() {
				@Override
				public void onOK(String password) {
					// Each onOK overwrites the password on the shared sendInfo before sending, so
					// a retry never reuses the old entry.
					sendInfo.setPassWord(password);
					delTask();
				}
			});
			pwdDialog.show();
			break;
		default:
			break;
		}
	}

	private void delTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			DelUserBankInfoTsk mTask = new DelUserBankInfoTsk(this);
			mTask.execute(sendInfo);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void updateCallBack() {
		dismissProgressDialog();
		ShowToast.showShort(this, "银行卡已删除");
		// Finishes every kept wallet-flow screen and this one, and empties that list.
		MangerMoneyBagApplication.getInstance().exit(this);
	}

	public void callFailBack(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
}
