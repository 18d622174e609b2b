package com.telvetra.iyoga.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.login.ForgetPasswordActivity;
import com.telvetra.iyoga.student.login.LookProtocolActivity;
import com.telvetra.iyoga.student.login.RegisterActivity;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import standin.BackendServer;
import standin.Store;

/** Registering, resetting a forgotten password, the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

	/**
	 * A mobile that Store does not hold at the start: registering with it succeeds and a reset for
	 * it is refused as unknown.
	 */
	private static final String NEW_MOBILE = "13911112222";

	/** Login screen -> the screen a tap on one of its rows opens. */
	private Activity fromLogin(int row, Class<?> cls) {
		Activity login = startToLogin();
		tap(login.findViewById(row));
		List<Intent> all = new ArrayList<>();
		// Drain every started intent, so a tap that opens the screen twice shows up as a count of
		// 2 instead of hiding behind the first.
		for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null;) {
			all.add(i);
		}
		assertEquals("one tap opens one screen", 1, all.size());
		assertStarts(cls, all.get(0));
		return build(all.get(0)).setup().get();
	}

	/** Taps "get code" and waits for the code to be sent; returns the code the server sent. */
	private String getCode(Activity a, String mobile) {
		type(a, R.id.phone_number, mobile);
		click(a, R.id.get_check_code);
		await(() -> Store.find("smscodes", "mobile", mobile) != null);
		settle(100); // the answer reaches the screen (showcheckcode)
		// The code is read from Store, where the server put it, as a user would read it from the
		// SMS.
		return Store.text(Store.find("smscodes", "mobile", mobile).get("code"));
	}

	private void fill(Activity a, String code, String pwd, String repeat) {
		type(a, R.id.check_code_input, code);
		type(a, R.id.password_input, pwd);
		type(a, R.id.confirm_input, repeat);
	}

	/** SMS code with its 90 s countdown, then register: toast, menu, the new user logged in. */
	@Test
	public void registerWithSmsCodeOpensMenu() {
		Activity reg = fromLogin(R.id.register_ly, RegisterActivity.class);
		TextView getCode = (TextView) reg.findViewById(R.id.get_check_code);
		String code = getCode(reg, NEW_MOBILE);
		// While the countdown runs the button is disabled and its text ends with the countdown
		// suffix.
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith(reg.getString(R.string.checkcode_text)));
		// 90000 ms is the whole countdown; after it the button must be enabled again with its
		// original text.
		idleFor(90000);
		assertTrue(getCode.isEnabled());
		assertEquals(reg.getString(R.string.get_checkcode), getCode.getText().toString());

		fill(reg, code, "abc123", "abc123");
		((CheckBox) reg.findViewById(R.id.agrre_deal)).setChecked(true);
		click(reg, R.id.btn_register_now);
		await(() -> reg.getString(R.string.register_success).equals(ShadowToast.getTextOfLatestToast()));
		assertStarts(MenuActivity.class, shadowOf(reg).getNextStartedActivity());
		assertTrue(reg.isFinishing());
		Map<String, Object> user = Store.userByMobile(NEW_MOBILE);
		assertEquals("abc123", Store.text(user.get("password")));
		// Registering also logs the new user in: the kept token is theirs.
		assertEquals(Store.text(user.get("token")), new SharePreferenceUtil(context(), "userLogin").getToken());
		assertEquals(NEW_MOBILE, CustomerUtil.getUserInfo(context()).getMobile());
	}

	/**
	 * Registering from the "my" tab's login prompt (guest): after registering, the new menu shows the home tab with
	 * the home icon lit, not the icon of the tab the guest was on.
	 */
	@Test
	public void registerFromSettingsPromptOpensMenuOnHome() {
		Activity login = startToLogin();
		tap(login.findViewById(R.id.btn_back)); // guest
		Activity menu = build(shadowOf(login).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.rbsetting).performClick();
		// After the click on rbsetting the current tab is the settings tab.
		Activity setting = tab(menu, currentTab(menu));
		tap(setting.findViewById(R.id.user_info_ly));
		login = build(shadowOf(setting).getNextStartedActivity()).setup().get();
		assertNull(shadowOf(setting).getNextStartedActivity()); // one tap opens one login screen
		tap(login.findViewById(R.id.register_ly));
		Activity reg = build(shadowOf(login).getNextStartedActivity()).setup().get();
		fill(reg, getCode(reg, NEW_MOBILE), "abc123", "abc123");
		((CheckBox) reg.findViewById(R.id.agrre_deal)).setChecked(true);
		click(reg, R.id.btn_register_now);
		// Registration answers asynchronously; peek does not consume the intent, so the get below
		// still returns it.
		await(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Activity newMenu = build(shadowOf(reg).getNextStartedActivity()).setup().get();
		assertEquals("home", currentTab(newMenu));
		ImageView home = (ImageView) newMenu.findViewById(R.id.btnhome);
		ImageView my = (ImageView) newMenu.findViewById(R.id.btnsetting);
		// getDrawable returns a new object on each call, so the constant states are compared to
		// tell whether both come from the same resource.
		assertEquals(newMenu.getDrawable(R.drawable.home_down).getConstantState(), home.getDrawable().getConstantState());
		assertEquals(newMenu.getDrawable(R.drawable.my_normal).getConstantState(), my.getDrawable().getConstantState());
	}

	/**
	 * Registration checks in the screen's order: phone (also for the code), code empty, code wrong, password empty,
	 * shorter than 6, repeat empty, agreement unticked (toast), passwords differ; none reaches the server.
	 * Then a phone already registered: the server's refusal as a toast.
	 */
	@Test
	public void registerChecksInOrder() {
		Activity reg = fromLogin(R.id.register_ly, RegisterActivity.class);
		// "Get code" with an empty phone must stop on the phone field.
		click(reg, R.id.get_check_code);
		assertEquals(reg.getString(R.string.phone_empty), String.valueOf(error(reg, R.id.phone_number)));
		String code = getCode(reg, NEW_MOBILE);
		// A wrong code that always differs from the real one, whatever six digits the server sent.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// Each row holds the code, password, repeat, the field expected to carry the error and the
		// expected message. The rows follow the screen's check order, and each row fixes the
		// previous row's fault. "abc12" is one character short of 6.
		Object[][] steps = {
				{"", "abc123", "abc123", R.id.check_code_input, R.string.checkcode_empty},
				{wrong, "abc123", "abc123", R.id.check_code_input, R.string.checkcode_wrong},
				{code, "", "abc123", R.id.password_input, R.string.login_password_empty},
				{code, "abc12", "abc12", R.id.password_input, R.string.password_length_alert},
				{code, "abc123", "", R.id.confirm_input, R.string.register_repassword_empty},
		};
		for (Object[] s : steps) {
			fill(reg, (String) s[0], (String) s[1], (String) s[2]);
			click(reg, R.id.btn_register_now);
			// The click must stop at this row's check; any other check firing would put a
			// different message or field here.
			assertEquals(reg.getString((Integer) s[4]), String.valueOf(error(reg, (Integer) s[3])));
		}
		fill(reg, code, "abc123", "abc124");
		((EditText) reg.findViewById(R.id.confirm_input)).setError(null);
		click(reg, R.id.btn_register_now); // agreement unticked comes before the mismatch
		assertEquals(reg.getString(R.string.agree_protocol), ShadowToast.getTextOfLatestToast());
		assertNull(error(reg, R.id.confirm_input));
		((CheckBox) reg.findViewById(R.id.agrre_deal)).setChecked(true);
		click(reg, R.id.btn_register_now);
		assertEquals(reg.getString(R.string.password_different), String.valueOf(error(reg, R.id.confirm_input)));
		assertEquals(0, requests("register_student"));

		// The agreement is still ticked, and the demo mobile is already in Store, so only the
		// server can refuse this one.
		String demoCode = getCode(reg, DEMO_MOBILE);
		fill(reg, demoCode, "abc123", "abc123");
		click(reg, R.id.btn_register_now);
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reg).getNextStartedActivity());
		// The refused registration leaves the existing user's password unchanged.
		assertEquals(DEMO_PASSWORD, password(DEMO_MOBILE));
	}

	/** The agreement link shows assets/protocol.txt; its back button closes it. */
	@Test
	public void agreementShowsProtocolText() {
		Activity reg = fromLogin(R.id.register_ly, RegisterActivity.class);
		click(reg, R.id.look_protocal);
		Activity look = next(reg).setup().get();
		assertTrue(look instanceof LookProtocolActivity);
		String text = ((TextView) look.findViewById(R.id.show_protocol)).getText().toString();
		// The screen shows exactly the asset file's text.
		assertEquals(CustomerUtil.readAssetFile(context(), "protocol.txt"), text);
		assertTrue(text.startsWith("iYoga 用户协议"));
		click(look, R.id.btn_protocol_back);
		assertTrue(look.isFinishing());
	}

	/** Password reset with an SMS code; afterwards the new password logs in and the old one is refused. */
	@Test
	public void resetPasswordThenNewOneLogsIn() {
		Activity forget = fromLogin(R.id.forget_pwd, ForgetPasswordActivity.class);
		String code = getCode(forget, DEMO_MOBILE);
		fill(forget, code, "newpw99", "newpw99");
		click(forget, R.id.get_pwd);
		await(() -> forget.getString(R.string.update_password_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(forget.isFinishing());
		assertEquals("newpw99", password(DEMO_MOBILE));
		// The reset request carried the code the server sent.
		assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("find_password") && r.contains(code)));

		Activity login = startToLogin();
		type(login, R.id.login_username, DEMO_MOBILE);
		// The old password must now be refused.
		type(login, R.id.login_password, DEMO_PASSWORD);
		tap(login.findViewById(R.id.login_ly));
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.login_password, "newpw99");
		tap(login.findViewById(R.id.login_ly));
		assertStarts(MenuActivity.class, started(login));
	}

	/** Reset checks (as for registering, no agreement): a mismatch stops on the phone; an unknown phone gets the server's refusal. */
	@Test
	public void resetChecksMismatchAndUnknownPhone() {
		Activity forget = fromLogin(R.id.forget_pwd, ForgetPasswordActivity.class);
		String code = getCode(forget, NEW_MOBILE);
		fill(forget, code, "newpw99", "newpw98");
		click(forget, R.id.get_pwd);
		assertEquals(forget.getString(R.string.password_different), String.valueOf(error(forget, R.id.confirm_input)));
		assertEquals(0, requests("find_password"));
		fill(forget, code, "newpw99", "newpw99");
		click(forget, R.id.get_pwd);
		await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
		// The refusal for an unknown phone changes no other user.
		assertNotNull(Store.userByMobile(DEMO_MOBILE));
		assertEquals(DEMO_PASSWORD, password(DEMO_MOBILE));
	}
}
