package com.telvetra.iyoga.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;

import standin.Store;

/** What the account tests share: the app's static state reset, a finger tap, typing, the start up to the login screen. */
abstract class AccountTestBase extends AppTestBase {

	@Before
	public void resetAppStatics() {
		// static across tests in one JVM, as in one app process
		MyPushMessageReceiver.bindListeners.clear();
		UserContants.Is_Up_bind = false;
		MenuActivity.tabmark = 1;
	}

	/** waitFor with room for a loaded machine (the first task of a JVM loads many classes); returns when it holds. */
	static void await(BooleanSupplier condition) {
		// Waits up to 30000 ms.
		waitFor(condition, 30000);
	}

	/** A finger tap: DOWN, and UP only when the view took the DOWN (as its parent dispatches touches). */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// Both events are at (1,1) and 50 ms apart.
		if (v.dispatchTouchEvent(down)) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		}
	}

	/** A click after the app's 500 ms double-click guard (NetWorkUtils.isFastDoubleClick). */
	static void click(Activity a, int id) {
		NetWorkUtils.isFastDoubleClick(); // its static time may come from another test's clock
		// The 600 ms idle puts the click below past the 500 ms guard on the looper's clock.
		idleFor(600);
		a.findViewById(id).performClick();
		// Runs work the click posted to the main looper.
		idle();
	}

	static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** Stores credentials as LoginActivity's "remember" box does (what SkipActivity logs in with). */
	void remember(String mobile, String password) {
		new PushSharedPreferences(context(), "userinfor").saveStringValuesToSharedPreferences(
				new String[] {"username", "password"}, new String[] {mobile, password});
	}

	/** Waits until the activity starts another one (runs its 2 s splash delays) and returns that Intent. */
	static Intent started(Activity a) {
		await(() -> {
			// Each check advances the looper clock by 2 s, so the splash's postDelayed work fires.
			idleFor(2000);
			// peek does not consume the Intent, so getNextStartedActivity below still returns it.
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertStarts(Class<?> cls, Intent intent) {
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/** The app from its start (SkipActivity, no stored credentials) to the login screen it opens. */
	Activity startToLogin() {
		Activity skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		return build(started(skip)).setup().get();
	}

	static String password(String mobile) {
		// Throws NullPointerException for a mobile that is not in the store.
		return Store.text(Store.userByMobile(mobile).get("password"));
	}
}
