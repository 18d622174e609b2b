// The timetable tab's one-to-one lessons by status, and the student's confirmations (written for this project).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.StartYuekeActivity;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LessonListTest extends TimetableTestBase {

	/** The timetable tab with its four lists loaded, showing tab 1. */
	private Activity timetable(int rowsOfTab1) {
		// The tab's list view is shared by all tabs. Only its adapter's rows change with the tab.
		Activity kebiao = menuTab("myclass").get();
		AdapterView<?> list = kebiao.findViewById(R.id.user_table_list);
		touch(kebiao.findViewById(R.id.btn_preyueke));
		// Waits for the four list loads and for tab 1's expected row count, so the rows checked
		// next are tab 1's.
		waitFor(() -> requests("List_teacherAndStudent_Yueke") >= 4 && list.getAdapter() != null
				&& rows(list).getCount() == rowsOfTab1);
		return kebiao;
	}

	/** A system notice from the push service (the teacher's side changed a lesson). */
	private void push() {
		// The push service's message action. The receiver is called directly, not through a
		// broadcast.
		Intent i = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// A system notice of type yueke. The open timetable reloads its current tab on it, as the
		// request count below shows.
		i.putExtra("message", "{\"type\":\"system\",\"msgtype\":\"yueke\"}");
		new MyPushMessageReceiver().onReceive(context(), i);
	}

	@Test
	public void lessonsByStatusAndReloadOnPush() throws Exception {
		loginDemo();
		// Six hours left, so the order itself is a row of tab 1 that offers booking.
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "6");
		String day = LocalDate.now().plusDays(3).toString();
		Map<String, Object> waiting = lesson(order, 1, "1", day, "09:00:00", "1.5");
		lesson(order, 2, "1", day, "14:00:00", "1.0");
		lesson(order, 3, "1", "2015-10-16", "10:00:00", "1.0");
		lesson(order, 4, "1", "2015-10-09", "10:00:00", "1.0");
		// A finished lesson that is already reviewed. It is listed on the review tab but not
		// counted in its label.
		lesson(order, 4, "1", "2015-10-02", "10:00:00", "1.0").put("student_comment_status", 1L);

		// Tab 1 holds two rows: the order with hours left and the status-1 lesson.
		Activity kebiao = timetable(2);
		AdapterView<?> list = kebiao.findViewById(R.id.user_table_list);
		assertEquals("待约课2", text(kebiao, R.id.yueke_preyueke));
		assertEquals("待上课1", text(kebiao, R.id.yueke_going));
		assertEquals("待确认课酬1", text(kebiao, R.id.yueke_premoney));
		assertEquals("待评价1", text(kebiao, R.id.yueke_credit)); // the reviewed lesson is not counted
		// row 0: the paid order with hours left, to be booked; row 1: the booked lesson waiting for the teacher
		View orderRow = row(list, 0);
		assertEquals("剩余6课时", text(orderRow, R.id.shengyu_keshi));
		assertEquals(View.GONE, orderRow.findViewById(R.id.dai_stu_confirm).getVisibility());
		View lessonRow = row(list, 1);
		// 09:00 plus 1.5 hours ends at 10:30.
		assertEquals(day + " 09:00-10:30", text(lessonRow, R.id.yuke_date_info));
		// The lesson's is_teacher_confirm is "1": it waits for the teacher, so the student has
		// nothing to tap.
		assertFalse(lessonRow.findViewById(R.id.doing_btn).isEnabled());
		tapInRow(orderRow, R.id.doing_btn);
		Intent start = shadowOf(kebiao).getNextStartedActivity();
		assertEquals(StartYuekeActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(order.get("id"), start.getStringExtra("orderId"));
		assertEquals("11", start.getStringExtra("teacherId"));
		// The remaining hours travel as the same string the order stores.
		assertEquals("6", start.getStringExtra("shengyu"));

		touch(kebiao.findViewById(R.id.btn_credit));
		// The review tab lists both finished lessons, the reviewed one included.
		assertEquals(2, rows(list).getCount());

		// the teacher proposes another time; the push makes the current tab reload
		touch(kebiao.findViewById(R.id.btn_preyueke));
		assertEquals("{\"errcode\":0,\"errdesc\":\"\",\"data\":\"\"}", asTeacher("propose", "id", (String) waiting.get("id"),
				"date", day, "time", "18:30"));
		// Count before the push, so the wait below needs a load that the push started.
		long before = requests("List_teacherAndStudent_Yueke");
		push();
		// After the reload, the teacher's proposed time lets the student act, so the button is
		// enabled.
		waitFor(() -> requests("List_teacherAndStudent_Yueke") > before && row(list, 1).findViewById(R.id.doing_btn).isEnabled());
		// The proposed 18:30 plus the lesson's 1.5 hours ends at 20:00.
		assertEquals(day + " 18:30-20:00", text(row(list, 1), R.id.yuke_date_info));
	}

	@Test
	public void acceptProposedTimeThenConfirmLessonTookPlace() throws Exception {
		loginDemo();
		// No hours left, so the order gives no row and tab 1 shows only the lesson.
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "0");
		String day = LocalDate.now().plusDays(2).toString();
		// is_teacher_confirm "2": the teacher has proposed this time and the student is to accept
		// it.
		Map<String, Object> lesson = lesson(order, 1, "2", day, "10:00:00", "1.0");
		Activity kebiao = timetable(1);
		AdapterView<?> list = kebiao.findViewById(R.id.user_table_list);

		// type "1": the student accepts the teacher's time from tab 1
		row(list, 0).findViewById(R.id.doing_btn).performClick();
		waitFor(() -> rows(list).getCount() == 0);
		// Accepting moves the lesson to status 2 and off tab 1.
		assertEquals(2L, lesson.get("status"));

		// the teacher gives the lesson; tab 3 asks the student to confirm it (type "2")
		asTeacher("finish", "id", (String) lesson.get("id"));
		// The tab is chosen before the push because the push reloads the current tab.
		touch(kebiao.findViewById(R.id.btn_prepingjia));
		push();
		waitFor(() -> rows(list).getCount() == 1);
		View confirm = row(list, 0).findViewById(R.id.go_dowhat);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		waitFor(() -> rows(list).getCount() == 0);
		assertEquals(4L, lesson.get("status"));
		// the order's last hours are taught: the order now waits for its review
		assertEquals(3L, Store.byId("orders", order.get("id")).get("zhuangtai"));
	}
}
