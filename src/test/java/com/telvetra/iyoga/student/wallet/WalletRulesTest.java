// Tests of the rules the wallet rests on, written for this project: withdrawal checks, the pay password's life, card deletion.
package com.telvetra.iyoga.student.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.telvetra.iyoga.moneybag.BankCardInfoActivity;
import com.telvetra.iyoga.moneybag.ChangePayPasswordActivity;
import com.telvetra.iyoga.moneybag.ConfirmPayPasswordActivity;
import com.telvetra.iyoga.moneybag.DelBankInfoActivity;
import com.telvetra.iyoga.moneybag.SetPayPasswordActivity;
import com.telvetra.iyoga.student.R;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest extends WalletBase {

	/** The withdraw screen refuses an empty or malformed amount, more than the balance, and a zero balance, without asking the server; the whole balance passes. */
	@Test
	public void withdrawScreenChecksTheAmount() {
		payPasswordAndCard();
		Activity withdraw = openWithdraw();
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals(str(withdraw, R.string.input_withdraw_money), error(withdraw, R.id.money_input));
		// A lone "." is no amount and gets the same error as an empty field.
		type(withdraw, R.id.money_input, ".");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals(str(withdraw, R.string.input_withdraw_money), error(withdraw, R.id.money_input));
		// One cent above the demo balance of 500.00.
		type(withdraw, R.id.money_input, "500.01");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals(str(withdraw, R.string.money_not_enough), error(withdraw, R.id.money_input));
		type(withdraw, R.id.money_input, "500");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		// Exactly the balance passes the screen's checks, and the pay password dialog shows.
		assertNotNull("the whole balance asks for the pay password", ShadowDialog.getLatestDialog().findViewById(R.id.pwd_input));

		// A fresh Store for the zero-balance case. The card and password are seeded again.
		Store.reset();
		payPasswordAndCard();
		demo().put("yue", "0");
		Activity poor = openWithdraw();
		type(poor, R.id.money_input, "1");
		// With a zero balance even 1 is refused, by a toast rather than a field error.
		poor.findViewById(R.id.btn_confirm).performClick();
		assertEquals(str(poor, R.string.money_zero), ShadowToast.getTextOfLatestToast());
		// None of the refused amounts reached the server.
		assertEquals(0, requestsTo("usermoney/user_tixian"));
	}

	/** The server refuses a wrong pay password and a balance that has shrunk meanwhile; the balance stays. */
	@Test
	public void withdrawRefusedByServer() {
		payPasswordAndCard();
		Activity withdraw = openWithdraw();
		type(withdraw, R.id.money_input, "100");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		enterPayPassword("111111");
		waitToast("支付密码错误");
		// After the server's refusal the button is enabled again.
		assertTrue(withdraw.findViewById(R.id.btn_confirm).isEnabled()); // the user may try again
		assertEquals("500.00", yue());

		Store.reset();
		payPasswordAndCard();
		Activity again = openWithdraw();
		// Changed after the screen loaded 500.00, so only the server's own check sees it.
		demo().put("yue", "50.00"); // spent elsewhere after the screen opened
		type(again, R.id.money_input, "100");
		again.findViewById(R.id.btn_confirm).performClick();
		enterPayPassword("123456");
		waitToast("余额不足");
		assertEquals("50.00", yue());
		// A refused withdrawal writes no bill.
		assertTrue(Store.list("bills").isEmpty());
		assertFalse(again.isFinishing());
	}

	/** Two different entries set nothing; a second setting is refused once one is set. */
	@Test
	public void payPasswordIsSetOnce() {
		loginDemo();
		Activity set = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		typeGrid(set, "135790");
		Activity confirm = follow(set, ConfirmPayPasswordActivity.class);
		// A second entry that differs is caught on the device, and nothing is sent.
		typeGrid(confirm, "135791");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requestsTo("usermoney/add_zhifutixianpass"));
		// Still no pay password.
		assertEquals("", demo().get("zhifupass"));

		// Set on the server while the confirm screen stays open, so only the server knows of it.
		demo().put("zhifupass", "123456");
		// The entries now match, so the request is sent and the server refuses it.
		typeGrid(confirm, "135790");
		waitToast("支付密码已设置，请使用修改支付密码");
		assertEquals("123456", demo().get("zhifupass"));
		assertFalse(confirm.isFinishing());
	}

	/** The pay password changes only with the right old one, and only after the screen's checks. */
	@Test
	public void payPasswordChangesOnlyWithTheOldOne() {
		demo().put("zhifupass", "123456");
		loginDemo();
		Activity change = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		type(change, R.id.oldpassword_input, "123456");
		type(change, R.id.newpassword_input, "654321");
		type(change, R.id.repassword_input, "654329");
		change.findViewById(R.id.btn_change).performClick();
		// A repeat that differs from the new password is caught on the device.
		assertEquals(str(change, R.string.password_different), error(change, R.id.repassword_input));
		assertEquals(0, requestsTo("usermoney/modify_zhifutixianpass"));

		// The repeat now matches, so a wrong old password reaches the server.
		type(change, R.id.oldpassword_input, "111111");
		type(change, R.id.repassword_input, "654321");
		change.findViewById(R.id.btn_change).performClick();
		waitToast("原支付密码错误");
		assertEquals("123456", demo().get("zhifupass"));
		assertFalse(change.isFinishing());

		// The password is removed on the server. A change now is refused as if none had been set.
		demo().put("zhifupass", "");
		type(change, R.id.oldpassword_input, "123456");
		change.findViewById(R.id.btn_change).performClick();
		waitToast("请先设置支付密码");
		assertEquals("", demo().get("zhifupass"));
	}

	/** A card is deleted only with the right pay password. */
	@Test
	public void cardStaysWithWrongPayPassword() {
		payPasswordAndCard();
		Activity withdraw = openWithdraw();
		// Tapping the chosen card opens its delete screen.
		touch(withdraw.findViewById(R.id.rl_choose_card));
		Activity del = follow(withdraw, DelBankInfoActivity.class);
		del.findViewById(R.id.btn_delete).performClick();
		enterPayPassword("000000");
		waitToast("支付密码错误");
		assertEquals(1, Store.list("bankcards").size());
		assertFalse(del.isFinishing());
	}

	/** The card form asks for the bank before it sends anything. */
	@Test
	public void cardFormNeedsABank() {
		// A pay password but no card, so withdrawing leads to the card form.
		demo().put("zhifupass", "123456");
		Activity wallet = openWallet().get();
		wallet.findViewById(R.id.btn_withdraw).performClick();
		Activity form = follow(wallet, BankCardInfoActivity.class);
		type(form, R.id.card_holder, "演示学员");
		type(form, R.id.card_number, CARD_NO);
		type(form, R.id.card_mobile, DEMO_MOBILE);
		form.findViewById(R.id.btn_submit).performClick();
		// No bank chosen: a toast, and no request.
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requestsTo("usermoney/add_bankInfo"));
	}
}
