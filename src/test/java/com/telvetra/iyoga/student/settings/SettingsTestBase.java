// Shared steps of the settings-tab tests (written for this project).
package com.telvetra.iyoga.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;

/**
 * Helpers that open the settings tab and follow the screens it starts, for tests built on
 * AppTestBase.
 */
abstract class SettingsTestBase extends AppTestBase {

	/** The settings tab ("setting") of MenuActivity, as it shows now (logged in or not). */
	protected Activity settingTab() {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		return tab(menu, "setting");
	}

	/** Presses (onTouch rows) or clicks a view of the activity, then opens the screen it started. */
	protected static Activity open(Activity from, int viewId, boolean touch) {
		View v = from.findViewById(viewId);
		if (touch) {
			touch(v);
		} else {
			v.performClick();
		}
		// This consumes the started intent, so a later started() or open() on the same activity
		// sees only newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// The screen is built from the intent itself, so it receives the extras the row put in.
		return build(intent).setup().get();
	}

	/** The dialog shown last, checked to be showing. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertEquals(true, d.isShowing());
		return d;
	}

	/** The class name of the activity the given one started last (consumed). */
	protected static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Returns null when nothing was started, which refusal tests assert on.
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
