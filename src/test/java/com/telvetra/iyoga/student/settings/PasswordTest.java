// Tests of changing the login password from the settings tab.
package com.telvetra.iyoga.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.login.LoginActivity;

import standin.BackendServer;

/**
 * Drives the change-login-password screen, reached through the safety settings. fill types into
 * its three fields and presses the change button. One test checks that the new password reaches
 * the demo user's Store row and that a later login refuses the old password and accepts the new
 * one. Another runs a table of bad inputs, checks which field carries which error and that no
 * modify_password request went out. The last expects the server's refusal toast for a wrong old
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends SettingsTestBase {

	/** The settings tab -> safety settings -> change login password. */
	private Activity passwordScreen() {
		// The safety row opens on a click and the password row on a touch, hence the differing
		// third arguments.
		Activity safe = open(settingTab(), R.id.user_safe_ly, false);
		return open(safe, R.id.changeloginpwd_ly, true);
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void fill(Activity a, String old, String pwd, String again) {
		field(a, R.id.oldpassword_input).setText(old);
		field(a, R.id.newpassword_input).setText(pwd);
		field(a, R.id.repassword_input).setText(again);
		// Errors are cleared before each press, so an error read afterwards comes only from this
		// attempt; the table test reuses one screen for every row.
		for (int id : new int[] {R.id.oldpassword_input, R.id.newpassword_input, R.id.repassword_input}) {
			field(a, id).setError(null);
		}
		a.findViewById(R.id.btn_change).performClick();
	}

	/** Logs in on the login screen with these credentials; returns the screen. */
	private static Activity login(String mobile, String password) {
		// A fresh login screen is built for each call, separate from the settings screens.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		field(login, R.id.login_username).setText(mobile);
		field(login, R.id.login_password).setText(password);
		touch(login.findViewById(R.id.login_ly));
		return login;
	}

	@Test
	public void changedPasswordReplacesTheOldOneAtLogin() {
		Map<String, Object> user = loginDemo();
		Activity screen = passwordScreen();
		fill(screen, DEMO_PASSWORD, "yoga2024", "yoga2024");
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// user is the map loginDemo returned; the test expects the server's change to show in it.
		assertEquals("yoga2024", user.get("password"));

		// The old password must now be refused: wait for the error toast, then check that no
		// screen was started.
		Activity refused = login(DEMO_MOBILE, DEMO_PASSWORD);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started(refused));
		Activity accepted = login(DEMO_MOBILE, "yoga2024");
		// The new password must start the menu screen.
		waitFor(() -> MenuActivity.class.getName().equals(started(accepted)));
	}

	@Test
	public void screenChecksStopAtTheFirstFaultWithoutAsking() {
		loginDemo();
		Activity a = passwordScreen();
		// Each row holds the old, new and repeat inputs, the field expected to carry the error
		// ("old", "new", anything else meaning the repeat field) and the error text. Each row is
		// faulty only in the field it names, so the error shows the order of the checks: old, new
		// empty, length, repeat empty, mismatch, same as old.
		String[][] cases = {
				{"", "abcdef", "abcdef", "old", "请输入旧密码"},
				{DEMO_PASSWORD, "", "", "new", "请输入新密码"},
				{DEMO_PASSWORD, "abc12", "abc12", "new", "密码不能少于6位"},
				{DEMO_PASSWORD, "abcdef", "", "again", "请再次输入密码"},
				{DEMO_PASSWORD, "abcdef", "abcdeg", "again", "两次输入的密码不一致"},
				{DEMO_PASSWORD, DEMO_PASSWORD, DEMO_PASSWORD, "new", "新密码不能与旧密码相同"},
				// trimmed: " abcde " is five characters
				{DEMO_PASSWORD, " abcde ", " abcde ", "new", "密码不能少于6位"}};
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2]);
			// Any tag other than "old" or "new" selects the repeat field.
			int id = c[3].equals("old") ? R.id.oldpassword_input
					: c[3].equals("new") ? R.id.newpassword_input : R.id.repassword_input;
			assertEquals(c[4], String.valueOf(field(a, id).getError()));
		}
		// Lets queued work run, then checks that the screen stayed open and that no
		// modify_password request was recorded.
		settle(200);
		assertFalse(a.isFinishing());
		for (String r : BackendServer.requests()) {
			assertFalse(r, r.contains("modify_password"));
		}
	}

	@Test
	public void wrongOldPasswordIsRefusedByTheServer() {
		Map<String, Object> user = loginDemo();
		Activity a = passwordScreen();
		// A wrong old password that passes the screen's own checks, so only the server can refuse
		// it; the stored password must stay the same.
		fill(a, "654321", "yoga2024", "yoga2024");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(DEMO_PASSWORD, user.get("password"));
	}
}
