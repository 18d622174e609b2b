// Tests of searching and filtering teachers, written for this project.
package com.telvetra.iyoga.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.SearchActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;

import standin.BackendServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HomeTestBase {

	/** Types the key in the home tab's search box, sends the IME search action and opens the search. */
	private Activity search(String key) {
		Activity home = homeTab().get();
		EditText box = home.findViewById(R.id.home_search_input);
		box.setText(key);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty box after the action shows the key was taken by the search.
		assertEquals("", box.getText().toString());
		Activity search = follow(home);
		assertTrue(search instanceof SearchActivity);
		return search;
	}

	private static AdapterView<?> list(Activity search) {
		return search.findViewById(R.id.search_my_teacher_list);
	}

	/** Waits until the search has answered n times in all (each answer dismisses the loading dialog). */
	private static void waitForSearches(int n) {
		waitFor(() -> searches().size() >= n);
		// The server logs a request before the app has handled the answer, so settle gives the app
		// time to apply it.
		settle(100);
	}

	private static List<String> searches() {
		List<String> out = new java.util.ArrayList<String>();
		for (String r : BackendServer.requests()) {
			// The request name is matched character for character as the app sends it.
			if (r.contains("searchTeacherByCaegory")) {
				out.add(r);
			}
		}
		return out;
	}

	private static String names(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Names are joined with commas and no trailing comma, for example "赵敏,王森".
			b.append(i == 0 ? "" : ",").append(rowText(list, i, R.id.teacher_name));
		}
		return b.toString();
	}

	/** A search by key from the home tab lists the matching teachers and opens one. */
	@Test
	public void searchByKey() {
		Activity search = search("哈他");
		AdapterView<?> list = list(search);
		waitForRows(list);
		assertEquals("林静", names(list));
		assertTrue(searches().get(0).contains("key=哈他"));
		// With no sort chosen, the first search is sent as popular.
		assertTrue(searches().get(0).contains("sort=popular"));
		assertEquals("150.00", ((com.telvetra.iyoga.student.getinfo.TeacherInfo) rows(list).getItem(0)).getMinPrice());
		assertEquals("未查询到", rowText(list, 0, R.id.teacher_distance)); // no location
		clickItem(list, 1); // row 0 is the pull-down header
		assertStarted(search, TeacherDetailPageActivity.class);
		assertEquals("11", started(search).getStringExtra("userid"));
	}

	/** The four sorts of the spinner, each a new search from the first page. */
	@Test
	public void fourSorts() {
		// one more good review makes 周岚 the best rated
		Store.add("comments", Store.row("to_userid", "12", "total_comment", "3", "username", "小雨"));
		Activity search = search("");
		AdapterView<?> list = list(search);
		waitForRows(list);
		assertEquals("赵敏,王森,陈悦,周岚,林静", names(list)); // popular: most visits first
		Spinner sort = search.findViewById(R.id.search_sort_btn);
		// expected[i] and keys[i] belong to spinner position i + 1. Position 0, popular, is
		// checked before the loop.
		String[] expected = {"周岚,林静,陈悦,王森,赵敏", "林静,周岚,陈悦,王森,赵敏", "赵敏,王森,陈悦,周岚,林静"};
		String[] keys = {"sort=comment", "sort=price_asc", "sort=price_desc"};
		for (int i = 0; i < 3; i++) {
			sort.setSelection(i + 1);
			// This local is effectively final, so the lambda below can use it.
			String names = expected[i];
			// The test waits on the names and not on the request count, because each selection
			// sends a new search whose answer replaces the list.
			waitFor(() -> names.equals(names(list)));
			String last = searches().get(searches().size() - 1);
			assertTrue(last.contains(keys[i]));
			// Every change of sort starts again from the first page.
			assertTrue(last.contains("start=0"));
		}
	}

	/** Nearby needs a location fix: without one a toast, with one the distances are shown. */
	@Test
	public void nearby() {
		Activity search = search("");
		waitForSearches(1);
		touch(search.findViewById(R.id.close_me_search));
		assertEquals(string(R.string.get_location_failed), toast());
		settle(100);
		// The refusal sent no search, so the count is still the one from opening.
		assertEquals(1, searches().size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.27);
		fix.setLongitude(121.51);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// The fix is set before the search is opened again, so the new screens can read it.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Activity again = search("");
		// Two searches in all: one from the first screen and one from the reopened one.
		waitForSearches(2);
		touch(again.findViewById(R.id.close_me_search));
		waitForSearches(3);
		assertTrue(searches().get(2).contains("lng=121.51"));
		assertTrue(searches().get(2).contains("lat=31.27"));
		AdapterView<?> list = list(again);
		assertEquals("0.0km", rowText(list, rowOf(list, R.id.teacher_name, "赵敏"), R.id.teacher_distance));
		// Distances are shown with one decimal and "km".
		assertEquals("5.9km", rowText(list, rowOf(list, R.id.teacher_name, "林静"), R.id.teacher_distance));
	}

	/** The price range: an empty field and a low price not below the high one (also past an int) are refused. */
	@Test
	public void priceRange() {
		Activity search = search("");
		waitForSearches(1);
		touch(search.findViewById(R.id.other_search));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText low = dialog.findViewById(R.id.lowinput);
		EditText high = dialog.findViewById(R.id.highinput);
		high.setText("260");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(string(R.string.price_empty_alert), toast());
		low.setText("260");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(string(R.string.lowprice_highprice_alert), toast());
		// 30000000000 is past Integer.MAX_VALUE (2147483647). It must still be refused with the
		// range alert, not crash or wrap.
		low.setText("30000000000");
		// The alert expected is the same as before, so the old toast is cleared. Otherwise the
		// earlier toast could pass the check.
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(string(R.string.lowprice_highprice_alert), toast());
		assertTrue(dialog.isShowing());
		// None of the refused attempts sent a search.
		assertEquals(1, searches().size());

		low.setText("200");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		waitForSearches(2);
		// The range is sent as low-high, for example 200-260.
		assertTrue(searches().get(1).contains("region=200-260"));
		assertEquals("王森,陈悦,周岚", names(list(search)));
	}

	/** Pages of ten; the page after the last one says everything is loaded. */
	@Test
	public void pagingLoadsAll() {
		for (int i = 0; i < 8; i++) {
			// The eight copies of teacher 11 match the same filters. With the five seeded teachers
			// that makes 13: a page of 10, then 3.
			Map<String, Object> t = Store.copy(Store.byId("teachers", "11"));
			t.put("id", String.valueOf(21 + i));
			t.put("name", "老师" + i);
			Store.add("teachers", t);
		}
		Activity search = search("");
		AdapterView<?> list = list(search);
		waitForSearches(1);
		assertEquals(10, rows(list).getCount());
		// The footer is the last position of the adapter that holds header and footer. Its first
		// child is the load-more control.
		LinearLayout footer = (LinearLayout) ((HeaderViewListAdapter) list.getAdapter())
				.getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		waitForSearches(2);
		assertTrue(searches().get(1).contains("start=10"));
		assertEquals(13, rows(list).getCount());
		footer.getChildAt(0).performClick();
		waitForSearches(3);
		assertTrue(searches().get(2).contains("start=20"));
		// The request at start=20 finds nothing. The load_all toast shows and the list keeps its
		// 13 rows.
		assertEquals(string(R.string.load_all), toast());
		assertEquals(13, rows(list).getCount());
	}
}
