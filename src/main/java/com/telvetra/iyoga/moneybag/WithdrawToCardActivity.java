/*
 * Withdrawal screen that moves money from the wallet balance to a bank card. The card and balance
 * come either from the starting intent or from a CheckUserHasBank request, and showBankInfo
 * accepts the fetched balance and card list. setView then shows the card and seeds the request
 * data. Confirm checks the amount against the balance, asks for the payment password in a
 * PwdInputDialog and runs WithdrawToCardTask. payCallBack then moves on to the result screen, or
 * CallFailBack lets the user retry.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.BankInfo;
import com.telvetra.iyoga.student.getinfo.MoneyBagInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.WithdrawalInfo;
import com.telvetra.iyoga.student.tasks.CheckUserHasBank;
import com.telvetra.iyoga.student.tasks.WithdrawToCardTask;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.PwdInputDialog;

import java.util.List;

public class WithdrawToCardActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
   private RelativeLayout ly_back;
   private TextView card_name;
   private EditText money_input;
   private RelativeLayout rl_choose_card;
   private Button btn_confirm;
   /**
    * The card shown and used for the withdrawal. It is replaced either by the card from the intent
    * or by the first card in the fetched list.
    */
   private BankInfo bankInfo = new BankInfo();
   /**
    * Request data built up across steps: setView fills the bank name, number and token, checkMoney
    * fills the amount, and the password dialog fills the password.
    */
   private WithdrawalInfo sendInfo = new WithdrawalInfo();
   private String AccountMoney = "";
   private String userMoney = "";
   private String inType = "";
   private PwdInputDialog pwdDialog ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widthdraw_to_bankcard);
		init_views();
		init_data();
	}
	
	private void init_views(){
		MangerMoneyBagApplication.getInstance().addActivity(WithdrawToCardActivity.this);
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		rl_choose_card = (RelativeLayout)findViewById(R.id.rl_choose_card);
		rl_choose_card.setOnTouchListener(this);
		card_name = (TextView)findViewById(R.id.card_name);
		money_input = (EditText)findViewById(R.id.money_input);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}
	
	private void init_data(){
		Intent intent = getIntent();
		// With no extras nothing is loaded, and every field keeps its initial value.
		if(intent.getExtras()!=null){
			inType = intent.getStringExtra("inType");
			// "HasCheck" means the caller already passed the card and balance, so no request is
			// made; any other inType fetches them from the server.
			if(inType.equals("HasCheck")){
				bankInfo = (BankInfo)intent.getSerializableExtra("BankInfo");
				AccountMoney = intent.getStringExtra("AccountMoney");
				setView();
			}else{
				CheckUserBankInfo();
			}
		}
	}
	
	// 查询是否有银行卡
	private void CheckUserBankInfo() {
		if (NetWorkUtils.isNetworkAvailable(this)){
			CheckUserHasBank checkTsk = new CheckUserHasBank(this);
			checkTsk.execute(mSpUtil.getToken());
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}

	}
		
		//显示用户银行卡
		public void showBankInfo(MoneyBagInfo baginfo,List<BankInfo> bankinfolist) {
			// Only the first card of the list is used, so the list must hold at least one entry.
			AccountMoney = baginfo.getAccount();
			bankInfo = bankinfolist.get(0);
			setView();
		}
		
		private void setView(){
			// 只显示银行卡后4 位
			String bankNo = bankInfo.getBankNo();
			// Masks the number to its last four characters for display, e.g. "6222021234567890"
			// shows as "7890"; numbers of four or fewer characters are shown whole. The full
			// number still goes into sendInfo.
			if(bankNo.length()>4){
				bankNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
			}
			card_name.setText(bankInfo.getBankName() + " 尾号" + bankNo);
			sendInfo.setBankName(bankInfo.getBankName());
			sendInfo.setBankNo(bankInfo.getBankNo());
			sendInfo.setToken(mSpUtil.getToken());
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = true;
			// Acts on any touch action other than ACTION_UP, such as the first ACTION_DOWN, and
			// then returns false so the event is not consumed; an ACTION_UP returns true.
			if (event.getAction() != MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case  R.id.rl_choose_card:
					//跳转到用户银行卡页面显示
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("BankInfo", bankInfo);
					intent.putExtras(bundle);
					intent.setClass(this, DelBankInfoActivity.class);
					startActivity(intent);
					break;
				}
				result = false;
			}
			return result;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_confirm:
				userMoney = money_input.getText().toString().trim();
				// Only a valid amount opens the password dialog; its OK stores the password and
				// then sends the request.
				if(checkMoney()){
					pwdDialog = new PwdInputDialog(this, R.style.dialog_default, R.layout.pwd_dialog);
					pwdDialog.setListener(new PwdInputDialog.InputDialogListener() {
						@Override
						public void onOK(String password) {
							sendInfo.setPassWord(password);
							withdrawTsk();
							changeSoftInput();
						}
					});
					pwdDialog.show();
				}
				break;
			}
		}
		
		//取现的服务器请求
		private void withdrawTsk() {
			if (NetWorkUtils.isNetworkAvailable(this)){
				// Disabled while sending so the same withdrawal is not submitted twice;
				// CallFailBack enables it again.
				btn_confirm.setEnabled(false);
				loadProgressDialog(getString(R.string.loadingstr),false);
				WithdrawToCardTask upTsk = new WithdrawToCardTask(this);
				upTsk.execute(sendInfo);
			}else{
				ShowToast.showShort(this, getString(R.string.net_break));
			}

		}

		
		
		
		private boolean checkMoney() {
		
		// Returns true only when the amount is at most the balance. An AccountMoney of exactly "0"
		// shows a toast instead; "0.00" is not caught by this check and goes to the comparison.
		if (TextUtils.isEmpty(userMoney)){
			money_input.setError(getString(R.string.input_withdraw_money));
		}else if(!userMoney.matches("\\d+\\.?\\d*|\\.\\d+")){
			money_input.setError(getString(R.string.input_withdraw_money));
		}else if(!AccountMoney.equals("0")){
			// Example: a balance of "100.50" and an input of "100.5" parse to equal floats, so the
			// check passes, and the trimmed input string, not the float, is stored as the amount.
			float paymoney = Float.parseFloat(userMoney);
			float account_money = Float.parseFloat(AccountMoney);
			if(paymoney <= account_money){
				sendInfo.setMoney(userMoney);
				return true;
			}else{
				money_input.setError(getString(R.string.money_not_enough));
			}
		}else{
			ShowToast.showShort(this, R.string.money_zero);
		}
	
		return false;

	}

		
		public void payCallBack(){
			// Success path: the result screen replaces this one.
			dismissProgressDialog();
			Intent intent = new Intent();
			intent.setClass(this, WithdrawResultActivity.class);
			startActivity(intent);
			finish();
		}
		
		public void CallFailBack(String result){
			// Failure path: confirm is enabled again so the user can retry, and the given message
			// is shown.
			btn_confirm.setEnabled(true);
			dismissProgressDialog();
		    ShowToast.showShort(this, result);
		}
}
