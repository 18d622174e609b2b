// Tests of the wallet, written for this project: from the "我的" tab through the app's screens and tasks to the stand-in backend.
package com.telvetra.iyoga.student.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvetra.iyoga.moneybag.BankCardInfoActivity;
import com.telvetra.iyoga.moneybag.ChangePayPasswordActivity;
import com.telvetra.iyoga.moneybag.ChongzhiActivity;
import com.telvetra.iyoga.moneybag.ChooseBankActivity;
import com.telvetra.iyoga.moneybag.ConfirmPayPasswordActivity;
import com.telvetra.iyoga.moneybag.DelBankInfoActivity;
import com.telvetra.iyoga.moneybag.SetPayPasswordActivity;
import com.telvetra.iyoga.moneybag.WithdrawResultActivity;
import com.telvetra.iyoga.moneybag.WithdrawToCardActivity;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.BankCityListActivity;
import com.telvetra.iyoga.student.activity.MySafeSetActivity;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends WalletBase {

	/** The wallet shows the balance and the bill rows the server holds. */
	@Test
	public void walletShowsBalanceAndBill() {
		// A bill of type "order" with status "1" must show as 支付订单 and 已完成, as the assertions
		// below check.
		Store.add("bills", Store.row("id", "1", "type", "order", "money", "120.00", "userid", "1001", "bankname", "",
				"bankNO", "", "pay_type", "yue", "status", "1", "payid", "9", "create_time", "2015-09-01 10:00:00",
				"description", "哈他瑜伽基础班"));
		Activity wallet = openWallet().get();
		// The demo student starts with a balance of 500.00, the same figure the withdraw and
		// recharge checks count from.
		assertEquals("￥500.00", text(wallet, R.id.account_money));
		ListView bills = (ListView) wallet.findViewById(R.id.bill_list);
		assertEquals(1, bills.getAdapter().getCount());
		View row = bills.getAdapter().getView(0, null, bills);
		assertEquals("支付订单", text(row, R.id.order_type));
		assertEquals("已完成", text(row, R.id.detail_status));
		assertEquals("详情：哈他瑜伽基础班", text(row, R.id.detail_one));
		// The empty-list label is hidden once the bill list has a row.
		assertEquals(View.GONE, wallet.findViewById(R.id.empty_text).getVisibility());
	}

	/** Withdrawing without a pay password leads to setting one, entered twice. */
	@Test
	public void setPayPasswordFromWallet() {
		// The demo student has no pay password here, so withdrawing leads to the set-password
		// screen rather than the withdraw form.
		Activity wallet = openWallet().get();
		wallet.findViewById(R.id.btn_withdraw).performClick();
		Activity set = follow(wallet, SetPayPasswordActivity.class);
		typeGrid(set, "246810");
		Activity confirm = follow(set, ConfirmPayPasswordActivity.class);
		// The second entry must match the first; only then is the password stored, and both
		// screens finish.
		typeGrid(confirm, "246810");
		waitToast("支付密码设置成功");
		assertEquals("246810", demo().get("zhifupass"));
		assertTrue(finishing(set) && finishing(confirm));
	}

	/** The pay password is changed from the safety screen with the old one. */
	@Test
	public void changePayPasswordFromSafetyScreen() {
		// The pay password is written into the live user row before login, so the change screen
		// starts from a known old password.
		demo().put("zhifupass", "123456");
		loginDemo();
		Activity setting = tab(Robolectric.buildActivity(MenuActivity.class).setup().get(), "setting");
		setting.findViewById(R.id.user_safe_ly).performClick();
		Activity safe = follow(setting, MySafeSetActivity.class);
		touch(safe.findViewById(R.id.changepaypwd_ly));
		Activity change = follow(safe, ChangePayPasswordActivity.class);
		type(change, R.id.oldpassword_input, "123456");
		type(change, R.id.newpassword_input, "654321");
		type(change, R.id.repassword_input, "654321");
		change.findViewById(R.id.btn_change).performClick();
		waitToast(str(change, R.string.change_success));
		assertEquals("654321", demo().get("zhifupass"));
		assertTrue(finishing(change));
	}

	/** With no card, withdrawing opens the card form; bank and city are picked, the card saved. */
	@Test
	public void addBankCardFromWallet() {
		demo().put("zhifupass", "123456");
		Activity wallet = openWallet().get();
		wallet.findViewById(R.id.btn_withdraw).performClick();
		// There is a pay password but no card, so the wallet shows this toast and opens the card
		// form.
		waitToast("请先添加银行卡");
		Activity form = follow(wallet, BankCardInfoActivity.class);

		form.findViewById(R.id.rl_choose_bank).performClick();
		// Row 0 of the five-bank list is 中国工商银行, and that name is returned to the form.
		Activity banks = pickFrom(form, ChooseBankActivity.class, R.id.bank_list, 0);
		assertEquals(5, ((ListView) banks.findViewById(R.id.bank_list)).getAdapter().getCount());
		assertEquals("中国工商银行", text(form, R.id.bank_name));

		form.findViewById(R.id.rl_choose_city).performClick();
		IntentForResult cityReq = shadowOf(form).getNextStartedActivityForResult();
		// The picker is built from the request's own intent so that its result can be handed back
		// to the form under that request.
		Activity cities = Robolectric.buildActivity(BankCityListActivity.class, cityReq.intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.user_city_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Offline, tapping a province brings a net_break toast and leaves the province list in
		// place, so the later tap at position 2 still picks a province.
		network(false);
		clickItem(list, 0); // offline: no cities come, and the provinces can still be picked
		assertEquals(cities.getString(R.string.net_break), toast());
		network(true);
		clickItem(list, 2); // 广东省
		// Picking 广东省 replaces the four provinces with its two cities; picking a city finishes the
		// picker.
		waitFor(() -> list.getAdapter().getCount() == 2);
		clickItem(list, 1); // 深圳市
		assertTrue(finishing(cities));
		// The result is handed back by hand because the form and the picker are built separately,
		// and the form updates its city label from it.
		shadowOf(form).receiveResult(cityReq.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("广东省 深圳市", text(form, R.id.city_name));

		type(form, R.id.card_holder, "演示学员");
		type(form, R.id.card_number, CARD_NO);
		type(form, R.id.card_mobile, DEMO_MOBILE);
		form.findViewById(R.id.btn_submit).performClick();
		waitToast("银行卡添加成功");
		Map<String, Object> card = Store.find("bankcards", "bankNO", CARD_NO);
		assertEquals("1001", card.get("userid"));
		assertEquals("中国工商银行", card.get("bank_name"));
		// The stored city id comes from the city picked in the picker.
		assertEquals("32", card.get("city_id"));
		// Saving the card leads on to the withdraw screen, which names the bank and the card's
		// last four digits (7890 from CARD_NO).
		Activity withdraw = follow(form, WithdrawToCardActivity.class);
		waitFor(() -> text(withdraw, R.id.card_name).equals("中国工商银行 尾号7890"));
	}

	/** The card is deleted from the withdraw screen after the pay password. */
	@Test
	public void deleteBankCard() {
		payPasswordAndCard();
		Activity withdraw = openWithdraw();
		touch(withdraw.findViewById(R.id.rl_choose_card));
		Activity del = follow(withdraw, DelBankInfoActivity.class);
		// The delete screen shows only the last four digits of the card number.
		assertEquals("尾号7890", text(del, R.id.card_no));
		del.findViewById(R.id.btn_delete).performClick();
		enterPayPassword("123456");
		waitToast("银行卡已删除");
		assertTrue(Store.list("bankcards").isEmpty());
		// A deletion finishes both the delete screen and the withdraw screen that opened it.
		assertTrue(finishing(del) && finishing(withdraw));
	}

	/** A withdrawal takes the money, writes the bill and shows the result. */
	@Test
	public void withdrawToCard() {
		payPasswordAndCard();
		ActivityController<? extends Activity> walletCtl = openWallet();
		Activity wallet = walletCtl.get();
		wallet.findViewById(R.id.btn_withdraw).performClick();
		Activity withdraw = follow(wallet, WithdrawToCardActivity.class);
		assertEquals("中国工商银行 尾号7890", text(withdraw, R.id.card_name));
		type(withdraw, R.id.money_input, "100");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		enterPayPassword("123456");
		// The withdraw screen finishes only after the server accepts the request and the pay
		// password; then it starts the result screen.
		waitFor(() -> finishing(withdraw));
		follow(withdraw, WithdrawResultActivity.class);
		// 500.00 − 100 leaves 400.00 in the Store.
		assertEquals("400.00", yue());

		// The wallet is paused and resumed, and the test then waits for it to show the new balance
		// before reading the bill list.
		leaveAndComeBack(walletCtl);
		waitFor(() -> text(wallet, R.id.account_money).equals("￥400.00"));
		ListView bills = (ListView) wallet.findViewById(R.id.bill_list);
		// Row 0 is read, so the new withdrawal bill is expected at the top of the list.
		View row = bills.getAdapter().getView(0, null, bills);
		assertEquals("提现", text(row, R.id.order_type));
		assertEquals("100.00", text(row, R.id.price));
	}

	/** A recharge gets a trade number and stays unpaid until the payment notice credits it. */
	@Test
	public void rechargeIsCreditedOnlyWhenPaid() throws Exception {
		ActivityController<? extends Activity> walletCtl = openWallet();
		Activity wallet = walletCtl.get();
		wallet.findViewById(R.id.btn_recharge).performClick();
		Activity recharge = follow(wallet, ChongzhiActivity.class);
		type(recharge, R.id.money_input, "50");
		recharge.findViewById(R.id.btn_confirm).performClick();
		// The trade info is shown only after the server answers, and it includes the recharge's
		// trade number.
		waitFor(() -> recharge.findViewById(R.id.trade_info).getVisibility() == View.VISIBLE);
		Map<String, Object> r = Store.list("recharges").get(0);
		assertTrue(text(recharge, R.id.trade_info).contains((String) r.get("trade_no")));
		assertEquals("0", r.get("status"));
		// Until it is paid, the recharge changes neither the balance nor the bill list.
		assertEquals("500.00", yue());
		assertTrue(Store.list("bills").isEmpty());

		assertEquals(0, markPaid((String) r.get("trade_no")));
		// Each call returns errcode: 0 for the first notice, which credits the 50, and 1 for the
		// repeat. So the balance rises only once, 500 + 50 = 550.00.
		assertEquals(1, markPaid((String) r.get("trade_no"))); // a second notice credits nothing
		assertEquals("550.00", yue());
		leaveAndComeBack(walletCtl);
		waitFor(() -> text(wallet, R.id.account_money).equals("￥550.00"));
		ListView bills = (ListView) wallet.findViewById(R.id.bill_list);
		assertEquals("充值", text(bills.getAdapter().getView(0, null, bills), R.id.order_type));
	}

	/** The stand-in's test-only payment notice; returns its errcode. */
	private static int markPaid(String tradeNo) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://www.yogaapp.example/index.php/standin/markRechargePaid/" + tradeNo).openConnection();
		// HttpURLConnection's getInputStream throws for an error status, so a failed call fails
		// the test rather than returning a code.
		try (InputStream in = c.getInputStream()) {
			String body = new String(in.readAllBytes(), "UTF-8");
			// getInt throws JSONException when the body has no numeric errcode.
			return new org.json.JSONObject(body).getInt("errcode");
		}
	}

	/** Follows a startActivityForResult to a picker, taps its row and hands the result back. */
	private static Activity pickFrom(Activity from, Class<? extends Activity> picker, int listId, int position) {
		// This reads the request that was started for a result; the following assert fails the
		// test if the picker class is not the expected one.
		IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(picker.getName(), req.intent.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, req.intent).setup().get();
		ListView list = (ListView) p.findViewById(listId);
		// The wait covers pickers that fill their list after an asynchronous load.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		clickItem(list, position);
		assertTrue(finishing(p));
		// The picker's result code and intent go back to the caller under the original request, as
		// the platform would deliver them.
		shadowOf(from).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	private static void clickItem(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// The click position is the adapter position with no header offset, so this helper expects
		// lists without header rows.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
	}
}
