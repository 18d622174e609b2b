// The class timetable (TableForClss) and my teachers (TabMyTeacherActivity) (written for this project).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bizcom.util.QuickEnterUtil;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ClassDetailActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.login.LoginActivity;

import standin.BackendServer;
import standin.Store;

/**
 * Tests the class-timetable page of the "myclass" tab and the "myteacher" tab, with orders put
 * straight into Store by classOrder and the base class's paidOrder. The timetable test checks
 * which class orders are listed and that the go-to-class button shows only on the online row and
 * starts a meeting by room id. It also checks that a row opens the class detail. The teacher test
 * checks which teachers the orders yield and that a row opens the teacher's page. The guest test
 * checks that both tabs show the login panel and send nothing without the demo token.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAndTeachersTest extends TimetableTestBase {

	/** Test data: an order of the demo student for a class (as the order area stores it), in this state. */
	private static Map<String, Object> classOrder(String classId, long zhuangtai) {
		// The class row supplies the teacher, title, method, price and hours copied into the
		// order.
		Map<String, Object> c = Store.byId("classes", classId);
		// One new id serves as id and order_id and is appended to a fixed prefix to form orderNO.
		String id = Store.nextId("orders");
		// Every status but zhuangtai is 0, and classhour_shengyu equals the class hours, so no
		// hours are used yet.
		return Store.add("orders", Store.row("id", id, "order_id", id, "orderNO", "2015100200000" + id, "userid", "1001",
				"teacher_id", c.get("teacher_id"), "zhuangtai", zhuangtai, "appeal_status", 0L, "tuikuan_status", 0L,
				"student_comment_status", 0L, "teacher_comment_status", 0L, "class_type", "2", "class_id", classId,
				"t_class_id", classId, "class_title", c.get("title"), "class_method", Store.text(c.get("class_method")),
				"price", c.get("now_price"), "totalprice", c.get("now_price"), "yingfu_money", c.get("now_price"),
				"classhour", c.get("hours"), "classhour_shengyu", c.get("hours"), "shangkeren", "演示学员"));
	}

	@Test
	public void classTimetableGoesToClassAndMeeting() {
		loginDemo();
		// Orders in state 2 are listed; the one in state 1 is not.
		classOrder("201", 2); // offline class
		classOrder("202", 1); // not paid: not on the timetable
		classOrder("203", 2); // online class
		Activity kebiao = menuTab("myclass").get();
		// The class page is reached by touching its button.
		touch(kebiao.findViewById(R.id.btn_clss_order));
		AdapterView<?> list = kebiao.findViewById(R.id.table_clss_view);
		// Only classes 201 and 203 are listed, with 203 in the second row.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		assertEquals("课程名称: " + Store.byId("classes", "203").get("title"), text(row(list, 1), R.id.class_plan));
		// The offline row keeps the button's space but hides it.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.goclass_btn).getVisibility());
		View go = row(list, 1).findViewById(R.id.goclass_btn);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		Intent meeting = shadowOf(kebiao).getNextStartedActivity();
		assertEquals(QuickEnterUtil.ACTION_QUICK_ENTER, meeting.getAction());
		// The meeting is started with the room id the test expects for class 203.
		assertEquals("15203", meeting.getStringExtra("roomId"));

		// A row click opens the detail of class 201 in goclass mode.
		clickRow(list, 0);
		Intent open = shadowOf(kebiao).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("course_id"));
		assertEquals("goclass", open.getStringExtra("classflag"));
	}

	@Test
	public void myTeachersAreThoseOfPaidOrders() {
		loginDemo();
		paidOrder("12", "121", "tm_1", "10");
		classOrder("201", 3); // teacher 11
		paidOrder("12", "122", "tm_2", "5");
		// Created paid, then set to state 1, so teacher 14 must not be listed.
		Map<String, Object> unpaid = paidOrder("14", "141", "tm_1", "10");
		unpaid.put("zhuangtai", 1L);
		Activity tab = menuTab("myteacher").get();
		AdapterView<?> list = tab.findViewById(R.id.my_teacher_list);
		waitFor(() -> list.getAdapter() != null);
		// Two rows: teacher 12 once despite two orders, and teacher 11 through the class order in
		// state 3, shown in row 1.
		assertEquals(2, rows(list).getCount());
		assertEquals(Store.byId("teachers", "11").get("name"), text(row(list, 1), R.id.teacher_name));
		clickRow(list, 1);
		Activity page = follow(tab);
		assertEquals(TeacherDetailPageActivity.class, page.getClass());
		// The teacher page receives the teacher's id in the userid extra.
		assertEquals("11", page.getIntent().getStringExtra("userid"));
	}

	@Test
	public void guestIsSentToLogIn() {
		// No loginDemo, so both tabs run as a guest.
		Activity teachers = menuTab("myteacher").get();
		assertEquals(View.VISIBLE, teachers.findViewById(R.id.not_login_ly).getVisibility());
		assertEquals(View.GONE, teachers.findViewById(R.id.my_teacher_list).getVisibility());
		teachers.findViewById(R.id.tab_login_btn).performClick();
		Intent login = shadowOf(teachers).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("inType"));

		Activity kebiao = menuTab("myclass").get();
		assertEquals(View.VISIBLE, kebiao.findViewById(R.id.not_login_ly).getVisibility());
		assertEquals(View.GONE, kebiao.findViewById(R.id.id_viewpager).getVisibility());
		// Lets any request the tabs would start go out before the requests are counted.
		settle(200);
		// nothing is asked without a login (loads of the previous test's screens may still arrive: they carry its token)
		assertEquals(0, BackendServer.requests().stream().filter(r -> !r.contains("token=demo-token")).count());
	}
}
