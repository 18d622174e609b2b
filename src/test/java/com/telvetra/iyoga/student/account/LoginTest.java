package com.telvetra.iyoga.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import standin.Store;

/** Logging in, guest mode and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

	/**
	 * Element 0 is the kept user name and element 1 the password; a forgotten entry reads as an
	 * empty string, as the unticked-login check expects.
	 */
	private String[] remembered() {
		return new PushSharedPreferences(context(), "userinfor").getStringValuesByKeys(new String[] {"username", "password"});
	}

	/**
	 * The kept login token; an empty string when nobody is logged in, as the refusal and guest
	 * checks expect.
	 */
	private String token() {
		return new SharePreferenceUtil(context(), "userLogin").getToken();
	}

	/** Log in with "remember password" ticked: one request, the token kept, the credentials kept, the menu. */
	@Test
	public void loginRemembersPasswordAndOpensMenu() {
		Activity login = startToLogin();
		type(login, R.id.login_username, DEMO_MOBILE);
		type(login, R.id.login_password, DEMO_PASSWORD);
		((CheckBox) login.findViewById(R.id.save_pwd)).setChecked(true);
		tap(login.findViewById(R.id.login_ly));
		assertStarts(MenuActivity.class, started(login));
		assertTrue(login.isFinishing());
		// Exactly one request, so a tap handled twice would fail here.
		assertEquals(1, requests("student_login"));
		// The kept token must be the one the server issued for this user, not merely a non-empty
		// one.
		assertEquals(Store.text(Store.userByMobile(DEMO_MOBILE).get("token")), token());
		assertEquals(DEMO_MOBILE, remembered()[0]);
		assertEquals(DEMO_PASSWORD, remembered()[1]);
	}

	/**
	 * Login checks: empty name, empty password (errors on the fields, no request), a refused login (the server's
	 * message, still on the screen); a refused auto-login leaves the stored credentials filled in; logging in
	 * with the box unticked forgets them.
	 */
	@Test
	public void loginChecksFieldsRefusalAndForgetsUnrememberedPassword() {
		Activity login = startToLogin();
		tap(login.findViewById(R.id.login_ly));
		assertEquals(login.getString(R.string.login_username_empty), String.valueOf(error(login, R.id.login_username)));
		type(login, R.id.login_username, DEMO_MOBILE);
		tap(login.findViewById(R.id.login_ly));
		assertEquals(login.getString(R.string.login_password_empty), String.valueOf(error(login, R.id.login_password)));
		// Both field errors come from checks made before any request is sent.
		assertEquals(0, requests("student_login"));

		type(login, R.id.login_password, "654321");
		tap(login.findViewById(R.id.login_ly));
		// The refusal arrives asynchronously, so wait for its toast before checking that the
		// screen stayed open.
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login must leave no token behind.
		assertEquals("", token());

		// the password was changed elsewhere: the splash's auto-login is refused, the login screen shows the old one
		remember(DEMO_MOBILE, "old-pwd");
		Activity skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		// The login screen is built from the intent the splash actually started, as the app itself
		// opens it.
		login = build(started(skip)).setup().get();
		assertEquals(DEMO_MOBILE, ((EditText) login.findViewById(R.id.login_username)).getText().toString());
		assertEquals("old-pwd", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
		CheckBox box = (CheckBox) login.findViewById(R.id.save_pwd);
		assertTrue(box.isChecked());
		type(login, R.id.login_password, DEMO_PASSWORD);
		// Unticking after the fields were filled from storage shows that the box alone decides
		// whether the credentials are kept.
		box.setChecked(false);
		tap(login.findViewById(R.id.login_ly));
		assertStarts(MenuActivity.class, started(login));
		assertEquals("", remembered()[0]);
		assertFalse(token().isEmpty());
	}

	/** Back on the login screen (from the start) logs out and opens the menu as a guest; the back key twice leaves. */
	@Test
	public void guestBackAndBackTwiceLeaves() {
		loginDemo();
		new PushSharedPreferences(context(), "userinfor").clearSharedPreferences(); // logged in without "remember"
		Activity login = startToLogin();
		tap(login.findViewById(R.id.btn_back));
		Intent menu = shadowOf(login).getNextStartedActivity();
		assertStarts(MenuActivity.class, menu);
		assertTrue(login.isFinishing());
		// Going back as a guest also drops the token that loginDemo left.
		assertEquals("", token());
		assertEquals("home", currentTab(build(menu).setup().get()));
		assertEquals(0, requests("update_UseridChannelid")); // a guest uploads no push ids

		login = startToLogin();
		// The same event is sent twice with no clock advance between, so the second press lands
		// inside the exit window.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(login.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back); // again within 2 s: leaves
		assertTrue(login.isFinishing());
	}
}
