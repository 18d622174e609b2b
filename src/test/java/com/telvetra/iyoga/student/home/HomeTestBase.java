// Test helpers of the home area (home tab, search, teacher and class pages), written for this project.
package com.telvetra.iyoga.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.http.UserContants;

/**
 * Base of the home-area tests: resets app statics before each test and gives the flows that reach
 * the home tab, a teacher's page and list rows.
 */
abstract class HomeTestBase extends AppTestBase {

	@Before
	public void clearSharedState() {
		// statics of the app outlive a test in the same sandbox
		UserContants.userCity = null;
		// City and location are cleared before every test so no test sees a location another one
		// set.
		UserContants.UserLat = "";
		UserContants.UserLng = "";
	}

	/** The home tab of the menu, as the phone builds it (its loads may still run). */
	protected ActivityController<? extends Activity> openHomeTab() {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The home tab is started on its own from the Intent the tab host holds under the tag
		// "home", not run embedded in the TabActivity.
		Intent intent = shadowOf(shadowOf(((TabActivity) menu).getTabHost()).getSpecByTag("home")).getContentAsIntent();
		return build(intent).setup();
	}

	/** The home tab once its categories are shown. */
	protected ActivityController<? extends Activity> homeTab() {
		ActivityController<? extends Activity> home = openHomeTab();
		AdapterView<?> grid = home.get().findViewById(R.id.home_fenlei_gridview);
		// The category grid gets its adapter only once the home load has answered, so callers
		// never read an empty grid.
		waitFor(() -> grid.getAdapter() != null);
		return home;
	}

	/** The page of the teacher of the home tab's first video (林静, id 11), once loaded. */
	protected Activity teacherPage() {
		Activity home = homeTab().get();
		AdapterView<?> videos = home.findViewById(R.id.home_tuijian_video);
		waitForRows(videos);
		clickItem(videos, 0);
		Activity page = follow(home);
		assertTrue(page instanceof TeacherDetailPageActivity);
		// The name field is filled only after the teacher's load has answered, so a non-empty name
		// means the page is ready.
		waitFor(() -> !text(page, R.id.teacher_name2).isEmpty());
		return page;
	}

	/** The Intent the activity started last (consumed). */
	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void assertStarted(Activity from, Class<?> cls) {
		// Peeking leaves the Intent queued, so a following started() call still returns it.
		Intent i = shadowOf(from).peekNextStartedActivity();
		// A missing Intent compares as null, so the assertion fails and names the expected class
		// instead of throwing.
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
	}

	/** Taps the row at this adapter position (header rows count, as for the user). */
	protected static void clickItem(AdapterView<?> list, int position) {
		Adapter a = list.getAdapter();
		// The row view is built fresh with no view to recycle, so it is never the view shown on
		// screen.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
		idle();
	}

	/** The text of a view with this id in the row (without headers) at index i. */
	protected static String rowText(AdapterView<?> list, int i, int id) {
		// rows() leaves out header rows, so i here is one less than the clickItem position when
		// the list has one header.
		ListAdapter a = rows(list);
		return ((TextView) a.getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** The position (without headers) of the first row whose view with this id shows the text; -1 if none. */
	protected static int rowOf(AdapterView<?> list, int id, String text) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			if (rowText(list, i, id).equals(text)) {
				return i;
			}
		}
		return -1;
	}

	protected String string(int resId) {
		return context().getString(resId);
	}

	/** Waits until the list shows at least one row (its adapter set). */
	protected static void waitForRows(AdapterView<?> list) {
		// The adapter is checked first, so rows() is only called once the list has an adapter.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
	}
}
