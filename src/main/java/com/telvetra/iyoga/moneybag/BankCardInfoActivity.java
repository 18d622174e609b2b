/*
 * Collects a new withdrawal card in one UserBankMsg. The text fields are read on submit, while the
 * bank and the province/city come back from two picker screens through onActivityResult and are
 * merged in as they arrive. Submit validates in a fixed order, stamps the token and hands the
 * message to UpdateBankInfoTsk. Success opens WithdrawToCardActivity and finishes this screen;
 * failure only shows the message and leaves the form as it is for another try. The screen joins
 * the wallet-flow list, so the flow's closing screens finish it too.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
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
import com.telvetra.iyoga.student.activity.BankCityListActivity;
import com.telvetra.iyoga.student.getinfo.BankListInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.UserBankMsg;
import com.telvetra.iyoga.student.tasks.UpdateBankInfoTsk;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 添加银行卡: card holder, card number, mobile, the bank (ChooseBankActivity) and the bank's
 * province and city (BankCityListActivity). After saving, the withdraw screen opens and looks the
 * card up itself.
 */
public class BankCardInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes tell onActivityResult which picker answered; they only need to differ from
	 * each other.
	 */
	private static final int REQUEST_BANK = 1;
	private static final int REQUEST_CITY = 2;

	private RelativeLayout btn_back, rl_choose_bank, rl_choose_city;
	private EditText card_holder, card_number, card_mobile;
	private TextView bank_name, city_name;
	private Button btn_submit;
	/**
	 * A single object filled step by step by both pickers and by checkInput. It outlives one
	 * submit, so a failed request resends the same picks, with the text fields read again.
	 */
	private UserBankMsg userBankMsg = new UserBankMsg();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_info);
		init_views();
	}

	private void init_views() {
		// Registered with the wallet-flow list, so a later exit(...) on MangerMoneyBagApplication
		// from another wallet screen also finishes this one.
		MangerMoneyBagApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rl_choose_bank = (RelativeLayout) findViewById(R.id.rl_choose_bank);
		rl_choose_bank.setOnClickListener(this);
		rl_choose_city = (RelativeLayout) findViewById(R.id.rl_choose_city);
		rl_choose_city.setOnClickListener(this);
		card_holder = (EditText) findViewById(R.id.card_holder);
		card_number = (EditText) findViewById(R.id.card_number);
		card_mobile = (EditText) findViewById(R.id.card_mobile);
		bank_name = (TextView) findViewById(R.id.bank_name);
		city_name = (TextView) findViewById(R.id.city_name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_choose_bank:
			intent.setClass(this, ChooseBankActivity.class);
			startActivityForResult(intent, REQUEST_BANK);
			break;
		case R.id.rl_choose_city:
			intent.setClass(this, BankCityListActivity.class);
			startActivityForResult(intent, REQUEST_CITY);
			break;
		case R.id.btn_submit:
			if (checkInput()) {
				submitTask();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press in a picker returns no OK result, which leaves the earlier choice
		// untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_BANK) {
			// Id, name and logo are copied together, so all three always come from the same pick.
			// The id is the field that checkInput later requires.
			BankListInfo bank = (BankListInfo) data.getSerializableExtra("bankInfo");
			if (bank != null) {
				userBankMsg.setBankId(bank.getBankId());
				userBankMsg.setBankName(bank.getBankName());
				userBankMsg.setBanklogo(bank.getBanklogo());
				bank_name.setText(bank.getBankName());
			}
		} else if (requestCode == REQUEST_CITY) {
			// The picker returns only the province and city fields; they are merged into this
			// screen's message.
			UserBankMsg cityMsg = (UserBankMsg) data.getSerializableExtra("userBankMsg");
			if (cityMsg != null) {
				userBankMsg.setPrivinceId(cityMsg.getPrivinceId());
				userBankMsg.setProvince_name(cityMsg.getProvince_name());
				userBankMsg.setCityId(cityMsg.getCityId());
				userBankMsg.setCity_name(cityMsg.getCity_name());
				// The label shows the province and city joined by one space.
				city_name.setText(cityMsg.getProvince_name() + " " + cityMsg.getCity_name());
			}
		}
	}

	/**
	 * Checks run in screen order and stop at the first gap. The first empty text field gets an
	 * inline error; a missing bank or city pick gets a toast instead. Only when every check passes
	 * are the trimmed texts written into userBankMsg, so a failed check never changes it.
	 */
	private boolean checkInput() {
		String holder = card_holder.getText().toString().trim();
		String number = card_number.getText().toString().trim();
		String mobile = card_mobile.getText().toString().trim();
		if (TextUtils.isEmpty(holder)) {
			card_holder.setError("请输入持卡人姓名");
		} else if (TextUtils.isEmpty(number)) {
			card_number.setError("请输入银行卡号");
		} else if (TextUtils.isEmpty(mobile)) {
			card_mobile.setError(getString(R.string.phone_empty));
		} else if (TextUtils.isEmpty(userBankMsg.getBankId())) {
			ShowToast.showShort(this, "请选择开户银行");
		} else if (TextUtils.isEmpty(userBankMsg.getCityId())) {
			ShowToast.showShort(this, "请选择开户行所在城市");
		} else {
			userBankMsg.setCardName(holder);
			userBankMsg.setBankNo(number);
			userBankMsg.setMobile(mobile);
			return true;
		}
		return false;
	}

	private void submitTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), false);
			// The token is read at submit time rather than when the screen opened, so the current
			// login is used.
			userBankMsg.setToken(mSpUtil.getToken());
			UpdateBankInfoTsk mTask = new UpdateBankInfoTsk(this);
			// updateCallBack and callFailBack below both close the non-cancelable dialog opened
			// here.
			mTask.execute(userBankMsg);
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void updateCallBack() {
		dismissProgressDialog();
		ShowToast.showShort(this, "银行卡添加成功");
		// Any inType other than "HasCheck" makes the withdraw screen load the card list itself.
		Intent intent = new Intent();
		intent.putExtra("inType", "NotCheck");
		intent.setClass(this, WithdrawToCardActivity.class);
		startActivity(intent);
		// Finishing here means back from the withdraw screen does not return to a form whose card
		// is already saved.
		finish();
	}

	public void callFailBack(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
}
