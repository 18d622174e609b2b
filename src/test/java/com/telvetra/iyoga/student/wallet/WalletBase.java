// Test helpers of the wallet area, written for this project (not a test class).
package com.telvetra.iyoga.student.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.iyoga.moneybag.MoneyBagActivity;
import com.telvetra.iyoga.moneybag.WithdrawToCardActivity;
import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;

import standin.BackendServer;
import standin.Store;

abstract class WalletBase extends AppTestBase {

	static final String CARD_NO = "6222021234567890";

	/** The demo student's row (live). */
	Map<String, Object> demo() {
		// The live map in the Store: putting into it changes what the server answers.
		return Store.userByMobile(DEMO_MOBILE);
	}

	/** Logs in, opens the menu's "我的" tab and taps the wallet row; returns the loaded wallet. */
	ActivityController<? extends Activity> openWallet() {
		loginDemo();
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Activity setting = tab(menu, "setting");
		setting.findViewById(R.id.user_moneybag_ly).performClick();
		ActivityController<? extends Activity> wallet = next(setting);
		assertNotNull("the wallet row opens a screen", wallet);
		wallet.setup();
		assertEquals(MoneyBagActivity.class, wallet.get().getClass());
		// The balance text is filled only once the wallet's load has returned.
		waitFor(() -> text(wallet.get(), R.id.account_money).length() > 0);
		return wallet;
	}

	/** Opens the wallet and taps withdraw (the user has a pay password and a card). */
	Activity openWithdraw() {
		Activity wallet = openWallet().get();
		wallet.findViewById(R.id.btn_withdraw).performClick();
		return follow(wallet, WithdrawToCardActivity.class);
	}

	/** How many requests the backend got for this action ("usermoney/user_tixian"). */
	static long requestsTo(String action) {
		// The action must be a whole word in the request line, so a longer action with the same
		// prefix is not counted.
		return BackendServer.requests().stream().filter(r -> r.contains(" " + action + " ") || r.endsWith(" " + action)).count();
	}

	/** The next activity the screen starts (waiting for it), set up; fails when of another class. */
	static Activity follow(Activity from, Class<? extends Activity> expected) {
		// The screen may start its next activity after a task returns, so the wait comes first.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		ActivityController<? extends Activity> ctl = next(from);
		assertEquals(expected, ctl.get().getClass());
		// The class is checked before setup, so a wrong screen fails without being run.
		return ctl.setup().get();
	}

	/** A demo user with a pay password and one bank card. */
	void payPasswordAndCard() {
		// The pay password the tests enter as the right one.
		demo().put("zhifupass", "123456");
		// CARD_NO ends in 7890, which the screens show as "尾号7890".
		Store.add("bankcards", Store.row("id", "1", "userid", "1001", "cardname", "演示学员", "mobile", DEMO_MOBILE,
				"CA_NO", "", "adbank_id", "1", "country_id", "", "province_id", "1", "city_id", "11",
				"bank_name", "中国工商银行", "bankNO", CARD_NO, "country_name", "", "province_name", "北京市",
				"city_name", "北京市", "banktype", "1", "banktype_name", "储蓄卡", "bank_logo", ""));
	}

	/** Types into the six-digit GridPasswordView (its first child is the input). */
	static void typeGrid(Activity a, String digits) {
		((EditText) ((ViewGroup) a.findViewById(R.id.password)).getChildAt(0)).setText(digits);
	}

	/** Enters the pay password into the shown PwdInputDialog and presses OK. */
	static void enterPayPassword(String pass) {
		// The last dialog shown. The test fails if none has shown.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("the pay password dialog shows", d);
		((EditText) d.findViewById(R.id.pwd_input)).setText(pass);
		d.findViewById(R.id.pwd_ok).performClick();
	}

	static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		// null when the field shows no error.
		return e == null ? null : e.toString();
	}

	static String str(Activity a, int res) {
		return a.getString(res);
	}

	static String yue() {
		// Read through Store.text, so the balance compares as a string whatever type it is stored
		// as.
		return Store.text(Store.userByMobile(DEMO_MOBILE).get("yue"));
	}

	static boolean finishing(Activity a) {
		return a.isFinishing();
	}
}
