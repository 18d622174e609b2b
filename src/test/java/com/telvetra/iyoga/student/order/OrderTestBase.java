// Test helpers of the order area, written for this project (not a test class).
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.OrderCreateSendInfo;
import com.telvetra.iyoga.student.sendinfo.UserPayPassWord;

import standin.Store;

/**
 * Shared helpers of the order tests, which all run as the demo user against the store's rows.
 */
abstract class OrderTestBase extends AppTestBase {

	static final String TOKEN = "demo-token-13800000000";
	static final String PAY_PASSWORD = "246810";

	/** The demo student's row (live). */
	static Map<String, Object> demo() {
		return Store.userByMobile(DEMO_MOBILE);
	}

	/** One request as the app's tasks make it (ResponseUtils + HttpUtils_2); the reply's envelope. */
	static JSONObject call(String path, Object bean) throws Exception {
		// The path is given without slashes, e.g. "student/orders/byCourse" is sent as
		// ".../index.php/student/orders/byCourse/".
		String body = new HttpUtils_2().doGet(ResponseUtils.getResponseStr("http://www.yogaapp.example/index.php/" + path + "/", bean));
		return new JSONObject(body);
	}

	/** Sets the demo user's pay password through the wallet's endpoint (as ConfirmPayPasswordActivity does). */
	static void setPayPassword() throws Exception {
		UserPayPassWord pwd = new UserPayPassWord();
		pwd.setToken(TOKEN);
		pwd.setPassWord(PAY_PASSWORD);
		pwd.setNewPwd(PAY_PASSWORD);
		// Failing here stops a test before any pay screen opens. Without this, the pay screen
		// would show its set-password state instead.
		assertEquals(0, call("usermoney/add_zhifutixianpass", pwd).getInt("errcode"));
	}

	/** A one-to-one order of the demo user made through byCourse (subject, tm_id, hours); its id. */
	static String oneToOneOrder(String subject, String way, String hours) throws Exception {
		OrderCreateSendInfo o = new OrderCreateSendInfo();
		o.setToken(TOKEN);
		o.setCourseId(subject);
		o.setLessonWay(way);
		o.setHours(hours);
		o.setBreakId("");
		// The name the detail screen shows as the student (see oneToOneOrderDetail).
		o.setShangkeRen("演示学员");
		JSONObject r = call("student/orders/byCourse", o);
		// The reply's text is the failure message, so a refused order shows the server's reason.
		assertEquals(r.toString(), 0, r.getInt("errcode"));
		return r.getJSONObject("data").getString("id");
	}

	/** A class order of the demo user made through byCourse; its id. */
	static String classOrder(String classId) throws Exception {
		OrderCreateSendInfo o = new OrderCreateSendInfo();
		o.setToken(TOKEN);
		// Only the token and the class id are set; a class order carries no way, hours or break
		// id.
		o.setCourseId(classId);
		JSONObject r = call("student/orders/byCourse", o);
		assertEquals(r.toString(), 0, r.getInt("errcode"));
		return r.getJSONObject("data").getString("id");
	}

	/** The order row (live). */
	static Map<String, Object> order(String id) {
		return Store.byId("orders", id);
	}

	/** Moves an order on, as the teacher's side or finished lessons would (zhuangtai). */
	static void setStatus(String id, long zhuangtai) {
		// Changes the row directly, bypassing the server. A screen sees the change only when it
		// loads afterwards, so call this before opening the list. The value is a long, and tests
		// read it back as "2" through Store.text.
		order(id).put("zhuangtai", zhuangtai);
	}

	/** Logs in and opens the order list from one of the four order rows of the settings tab (loaded). */
	ActivityController<? extends Activity> ordersScreen(int rowId) {
		loginDemo();
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Activity setting = tab(menu, "setting");
		touch(setting.findViewById(rowId));
		ActivityController<? extends Activity> ctl = follow(setting, OrderFormActivity.class).setup();
		// The adapter stays null until the first load finishes. Waiting for it means the counts
		// and rows are filled.
		waitFor(() -> rows(ctl.get()) != null);
		return ctl;
	}

	Activity openOrders(int rowId) {
		return ordersScreen(rowId).get();
	}

	/** The order list's rows (the list view's adapter without its pull header). */
	static ListAdapter rows(Activity orders) {
		ListView list = (ListView) orders.findViewById(R.id.order_form_list);
		// The cast holds only while the list has its pull header.
		return list.getAdapter() == null ? null : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i of the order list as the adapter draws it. */
	static View row(Activity orders, int i) {
		ListView list = (ListView) orders.findViewById(R.id.order_form_list);
		return rows(orders).getView(i, null, list);
	}

	/** Taps row i of the order list (the list counts its pull header first). */
	static void tapRow(Activity orders, int i) {
		ListView list = (ListView) orders.findViewById(R.id.order_form_list);
		// Data row 0 is clicked at position 1 with id 1.
		list.performItemClick(null, i + 1, i + 1);
	}

	/** A click that the screens' double-click guard (NetWorkUtils.isFastDoubleClick) lets through. */
	static void tap(View v) {
		// This call records a click now, and 600 ms of idle clock follow. The real click is then
		// measured from that known moment, not from whatever click an earlier step made.
		NetWorkUtils.isFastDoubleClick();
		idleFor(600);
		// performClick returns false when the view has no click listener, so an unwired button
		// fails here.
		assertTrue(v.performClick());
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** The screen the activity starts next (waiting for it), not yet set up; fails when of another class. */
	static ActivityController<? extends Activity> follow(Activity from, Class<? extends Activity> expected) {
		// The start can come from a background task's callback, so it is awaited rather than read
		// at once.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		ActivityController<? extends Activity> ctl = next(from);
		assertNotNull(ctl);
		// The class comparison is exact; a subclass of the expected screen fails.
		assertEquals(expected, ctl.get().getClass());
		return ctl;
	}
}
