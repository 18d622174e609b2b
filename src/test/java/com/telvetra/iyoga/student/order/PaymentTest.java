// Tests of paying an order from the account balance, written for this project.
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telvetra.iyoga.moneybag.SetPayPasswordActivity;
import com.telvetra.iyoga.student.R;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends OrderTestBase {

	/** Opens the unpaid orders and taps the first row's pay button: the pay screen (inType "3"). */
	private ActivityController<? extends Activity> payFromList() {
		Activity orders = openOrders(R.id.user_order_prepay);
		row(orders, 0).findViewById(R.id.order_btn).performClick();
		ActivityController<? extends Activity> pay = follow(orders, OrderPayActivity.class);
		assertEquals("3", pay.getIntent().getStringExtra("inType"));
		pay.setup();
		// The pay button is enabled only once the order and the balance have loaded.
		waitFor(() -> pay.get().findViewById(R.id.btn_pay).isEnabled());
		return pay;
	}

	private static void enterPassword(Activity pay, String password) {
		tap(pay, R.id.btn_pay);
		// The latest dialog is the password dialog that btn_pay just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.pwd_input)).setText(password);
		d.findViewById(R.id.pwd_ok).performClick();
	}

	@Test
	public void payFromTheOrderList() throws Exception {
		// The password must exist before the pay screen loads; otherwise the button leads to
		// setting one.
		setPayPassword();
		// 2 hours cost ￥300.00, and the 500.00 balance then drops to 200.00.
		String id = oneToOneOrder("111", "1", "2");
		ActivityController<? extends Activity> list = ordersScreen(R.id.user_order_prepay);
		Activity orders = list.get();
		assertEquals("待支付(1)", text(orders, R.id.order_prepay_count));
		row(orders, 0).findViewById(R.id.order_btn).performClick();
		Activity pay = follow(orders, OrderPayActivity.class).setup().get();
		waitFor(() -> pay.findViewById(R.id.btn_pay).isEnabled());
		assertEquals("确认支付", text(pay, R.id.btn_pay));
		assertEquals(View.GONE, pay.findViewById(R.id.pwd_hint).getVisibility());
		assertEquals(Store.text(order(id).get("orderNO")), text(pay, R.id.order_no));
		assertEquals("￥300.00", text(pay, R.id.pay_money));
		assertEquals("￥500.00", text(pay, R.id.account_money));

		enterPassword(pay, PAY_PASSWORD);
		waitToast("使用余额支付成功");
		assertTrue(pay.isFinishing()); // back to the order list
		assertEquals("2", Store.text(order(id).get("zhuangtai")));
		assertEquals("200.00", Store.text(demo().get("yue")));
		// Exactly one bill: the payment writes one row, for the whole order amount.
		assertEquals(1, Store.list("bills").size());
		assertEquals("order", Store.text(Store.list("bills").get(0).get("type")));
		assertEquals("300.00", Store.text(Store.list("bills").get(0).get("money")));
		assertEquals(id, Store.text(Store.list("bills").get(0).get("payid")));

		// The list comes back to the front and reloads (Is_Need_Refresh_Order).
		leaveAndComeBack(list);
		waitFor(() -> text(orders, R.id.order_prepay_count).equals("待支付(0)"));
		assertEquals("进行中(1)", text(orders, R.id.order_going_count));
	}

	/** A wrong pay password and too little balance are both refused; nothing is paid and the button works again. */
	@Test
	public void paymentRefusedForWrongPasswordOrLowBalance() throws Exception {
		setPayPassword();
		String id = oneToOneOrder("111", "1", "4"); // 600.00 against a balance of 500.00
		Activity pay = payFromList().get();

		// The wrong password is refused as a password error even though the balance is also too
		// low, so the password is checked first.
		enterPassword(pay, "135790");
		waitToast("支付密码错误");
		// Each refusal re-enables the button; the next attempt waits for that.
		waitFor(() -> pay.findViewById(R.id.btn_pay).isEnabled());
		enterPassword(pay, PAY_PASSWORD);
		waitToast("账户余额不足");
		waitFor(() -> pay.findViewById(R.id.btn_pay).isEnabled());
		assertTrue(!pay.isFinishing());
		assertEquals("1", Store.text(order(id).get("zhuangtai")));
		assertEquals("500.00", Store.text(demo().get("yue")));
		assertEquals(0, Store.list("bills").size());
	}

	/** Without a pay password the button leads to setting one; once set, the screen asks again on return. */
	@Test
	public void noPayPasswordLeadsToSettingOne() throws Exception {
		// No setPayPassword here, so the pay screen opens in its set-password state.
		oneToOneOrder("111", "1", "1");
		ActivityController<? extends Activity> ctl = payFromList();
		Activity pay = ctl.get();
		assertEquals("设置支付密码", text(pay, R.id.btn_pay));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pwd_hint).getVisibility());
		tap(pay, R.id.btn_pay);
		// The set-password screen is only started, never run. The password is then set through the
		// server, and returning to the front makes the pay screen ask again.
		follow(pay, SetPayPasswordActivity.class);

		setPayPassword();
		leaveAndComeBack(ctl);
		waitFor(() -> text(pay, R.id.btn_pay).equals("确认支付"));
		assertEquals(View.GONE, pay.findViewById(R.id.pwd_hint).getVisibility());
	}
}
