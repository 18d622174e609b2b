/*
 * Wallet home. Each onResume reloads balance and bills through MoneyBagTask, so returning from the
 * recharge, withdraw or password screens shows fresh data. Withdraw branches on the loaded wallet:
 * not yet loaded triggers another load; no pay password opens SetPayPasswordActivity; otherwise
 * CheckUserHasBank runs, and showBankInfo opens either the card form or the withdraw screen. The
 * screen registers with the app-wide list, whose instance is separate from the wallet-flow list,
 * so wallet-flow exits leave it open.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.MoneyBagAdapter;
import com.telvetra.iyoga.student.getinfo.BankInfo;
import com.telvetra.iyoga.student.getinfo.MoneyBagInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.CheckUserHasBank;
import com.telvetra.iyoga.student.tasks.MoneyBagTask;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.List;

/**
 * 我的钱包: balance and bill list, reloaded on every resume. Withdraw needs a pay password and a
 * bank card (each is set up first when missing); recharge opens the recharge screen.
 */
public class MoneyBagActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_back;
	private TextView account_money, empty_text;
	private Button btn_withdraw, btn_recharge;
	private ListView bill_list;
	private MoneyBagAdapter mAdapter;
	/**
	 * Null until the wallet has been loaded; withdraw waits for it.
	 */
	private MoneyBagInfo moneyInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_bag);
		init_views();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		account_money = (TextView) findViewById(R.id.account_money);
		empty_text = (TextView) findViewById(R.id.empty_text);
		btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		btn_withdraw.setOnClickListener(this);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
		bill_list = (ListView) findViewById(R.id.bill_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this covers the first load as well.
		LoadingData();
	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// Cancelable: on failure the task only shows a toast.
			loadProgressDialog(getString(R.string.loadingstr), true);
			MoneyBagTask getTask = new MoneyBagTask(this);
			getTask.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * Storing moneyInfo here enables the withdraw branches. The adapter is rebuilt on each reload,
	 * and the placeholder is toggled from the new adapter's count, so an empty bill list shows the
	 * empty text.
	 */
	public void showMoneyInfo(MoneyBagInfo info) {
		dismissProgressDialog();
		moneyInfo = info;
		account_money.setText("￥" + info.getAccount());
		mAdapter = new MoneyBagAdapter(this, info.getMoneyDetail());
		bill_list.setAdapter(mAdapter);
		if (mAdapter.getCount() == 0) {
			empty_text.setVisibility(View.VISIBLE);
		} else {
			empty_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_withdraw:
			// Tapping before the first load finishes or after it fails only loads again, so a
			// second tap is needed. Once loaded, a CheckSetPwd value of 0 means no pay password
			// yet, and any other value counts as set.
			if (moneyInfo == null) {
				LoadingData();
			} else if (moneyInfo.getCheckSetPwd() == 0) {
				// 未设置支付密码，先设置
				ShowToast.showShort(this, "请先设置支付密码");
				intent.setClass(this, SetPayPasswordActivity.class);
				startActivity(intent);
			} else {
				checkBankTask();
			}
			break;
		case R.id.btn_recharge:
			intent.setClass(this, ChongzhiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 查询是否有银行卡
	private void checkBankTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			CheckUserHasBank checkTsk = new CheckUserHasBank(this);
			checkTsk.execute(mSpUtil.getToken());
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * No card yet: the card form opens. Otherwise the first card and the balance go to the
	 * withdraw screen as its "HasCheck" extras.
	 */
	public void showBankInfo(MoneyBagInfo baginfo, List<BankInfo> bankinfolist) {
		dismissProgressDialog();
		Intent intent = new Intent();
		// A null list and an empty list are both treated as having no card.
		if (bankinfolist == null || bankinfolist.size() == 0) {
			ShowToast.showShort(this, "请先添加银行卡");
			intent.setClass(this, BankCardInfoActivity.class);
		} else {
			intent.putExtra("inType", "HasCheck");
			// Only the first card is passed on; with several cards the others are not offered from
			// here.
			intent.putExtra("BankInfo", bankinfolist.get(0));
			// The balance comes from the baginfo argument, not from the stored moneyInfo.
			intent.putExtra("AccountMoney", baginfo.getAccount());
			intent.setClass(this, WithdrawToCardActivity.class);
		}
		// Starts without finishing, so back from either screen returns to the wallet, and its
		// onResume reloads.
		startActivity(intent);
	}
}
