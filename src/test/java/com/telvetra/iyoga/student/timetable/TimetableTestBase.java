// Shared steps of the timetable-tab and my-teacher-tab tests (written for this project).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.http.UserContants;

import standin.BackendServer;
import standin.Store;

abstract class TimetableTestBase extends AppTestBase {

	/** The seed teacher 11's token (the teacher app's login). */
	static final String TEACHER_11 = "teacher-token-11";

	@Before
	public void clearSharedState() {
		// statics of the app outlive a test in the same sandbox
		UserContants.Is_Need_Refresh_YueKe = false;
		UserContants.UserLat = "";
		UserContants.UserLng = "";
		// Listeners of activities from earlier tests would otherwise still receive pushes.
		MyPushMessageReceiver.systemListeners.clear();
	}

	/** A tab of MenuActivity ("myclass", "myteacher"), built from the tab's Intent as the phone does. */
	protected ActivityController<? extends Activity> menuTab(String tag) {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The content intent of the tab with this tag, taken from MenuActivity's TabHost.
		Intent intent = shadowOf(shadowOf(((android.app.TabActivity) menu).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return build(intent).setup();
	}

	/** Test data: a paid one-to-one order of the demo student (as the order area stores it) with this many hours left. */
	protected static Map<String, Object> paidOrder(String teacherId, String subjectId, String tm, String hours) {
		// One id fills id and order_id and ends orderNO, so every lookup finds the same order.
		String id = Store.nextId("orders");
		Map<String, Object> t = Store.byId("teachers", teacherId);
		// Statuses are stored as Long and hours and money as String. The tests compare with these
		// same types.
		return Store.add("orders", Store.row("id", id, "order_id", id, "orderNO", "2015100100000" + id, "userid", "1001",
				"teacher_id", teacherId, "createtime", "2015-10-01 10:00:00", "zhuangtai", 2L, "appeal_status", 0L,
				"tuikuan_status", 0L, "student_comment_status", 0L, "teacher_comment_status", 0L, "class_type", "1",
				"class_title", "入门一对一·哈他瑜伽", "one2one_name", "入门一对一·哈他瑜伽", "one2one_id", subjectId,
				"class_method", tm, "teacher_method", tm, "lessonway", tm.substring(3), "price", "150.00",
				"totalprice", "1500.00", "yingfu_money", "1500.00", "classhour", "10", "classhour_shengyu", hours,
				"teacherInof", Store.row("id", teacherId, "name", t.get("name"), "mobile", t.get("mobile"), "headpic", t.get("avatar"))));
	}

	/** Test data: a lesson of the order in a given state (as startOk and the teacher's steps leave it). */
	protected static Map<String, Object> lesson(Map<String, Object> order, long status, String confirm, String date,
			String time, String hours) {
		String id = Store.nextId("yueke");
		return Store.add("yueke", Store.row("id", id, "yueke_id", id, "yuekeNO", "YK2015" + id, "order_id", order.get("id"),
				"userid", "1001", "teacher_id", order.get("teacher_id"), "one2one_id", order.get("one2one_id"),
				"one2one_name", order.get("one2one_name"), "teachingmethods", order.get("teacher_method"),
				"subject_date", date, "subject_time", time, "subject_spantime", hours, "is_teacher_confirm", confirm,
				"status", status, "memo", "", "student_comment_status", 0L, "teacher_comment_status", 0L));
	}

	/** A call of the teacher's app (not part of this app): GET teacher/yueke/<action>?token&id&... ; returns the body. */
	protected static String asTeacher(String action, String... kv) throws Exception {
		StringBuilder q = new StringBuilder("token=" + TEACHER_11);
		// Arguments go in key/value pairs. An odd last key is dropped.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			// Only values are URL-encoded. Keys are expected to need no encoding.
			q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// openStream throws on an HTTP error status, so a refused call fails the test instead of
		// returning a body.
		try (InputStream in = new URL("http://" + BackendServer.HOST + "/index.php/teacher/yueke/" + action + "?" + q).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The view of row i (without headers), as the list would show it. */
	protected static View row(AdapterView<?> list, int i) {
		// A null convertView makes the adapter build a fresh view, not the one on screen.
		return rows(list).getView(i, null, list);
	}

	/** Clicks the view of a row as the user does: it and each parent up to the row must be visible. */
	protected static void tapInRow(View row, int id) {
		View v = row.findViewById(id);
		// The id must be inside row. The walk stops at row and would run past the root otherwise.
		for (View p = v; p != row; p = (View) p.getParent()) {
			assertEquals(View.VISIBLE, p.getVisibility());
		}
		v.performClick();
	}

	/** Taps row i (without headers) as the user does: the list's click position counts its header rows. */
	protected static void clickRow(AdapterView<?> list, int i) {
		// A ListView with header rows counts them in click positions, so row i is clicked at i
		// plus the header count.
		int headers = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0;
		list.performItemClick(row(list, i), i + headers, i);
		idle();
	}
}
