// A lesson's detail (YuekeDetailActivity): reviews, reviewing, changing its time, cancelling, an online lesson (written for this project).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.bizcom.util.QuickEnterUtil;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.order.WriteCreditActivity;

import standin.Store;

/**
 * Timetable lesson-detail tests driven through Robolectric: each test seeds orders, lessons and
 * comments into the shared Store, opens the timetable tab and a row's detail, then checks both the
 * screen and the Store rows the app's requests change.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest extends TimetableTestBase {

	/** The timetable on the tab (button id) with this many rows, and the detail of row i opened by a tap. */
	private Activity detail(ActivityController<? extends Activity> kebiao, int tabId, int rows, int i) {
		AdapterView<?> list = kebiao.get().findViewById(R.id.user_table_list);
		touch(kebiao.get().findViewById(tabId));
		// The request count is cumulative over the test, so on a second call it is already met and
		// the wait rests on the adapter holding the expected number of rows.
		waitFor(() -> requests("List_teacherAndStudent_Yueke") >= 4 && list.getAdapter() != null && rows(list).getCount() == rows);
		// clickRow adds the list's header count to the position, so i counts data rows only.
		clickRow(list, i);
		return follow(kebiao.get());
	}

	private static void comment(String lessonId, String who, String content) {
		// The comment is tied to a lesson only through order_id; the teacher id "11" and the three
		// scores of 5 are the same in every row this helper writes.
		Store.add("comments", Store.row("to_userid", "11", "userid", "11", "username", who, "headpic", "", "fileurl", "",
				"createtime", "2015-10-16 12:00:00", "subject_or_order_name", "入门一对一·哈他瑜伽", "teacher_method", "tm_4",
				"total_comment", "3", "content", content, "comment_info_1", "5", "comment_info_2", "5", "comment_info_3", "5",
				"subject_type", "yueke", "order_id", lessonId));
	}

	@Test
	public void finishedLessonShowsItsReviewsAndIsReviewed() {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_4", "0");
		Map<String, Object> other = lesson(order, 4, "1", "2015-10-09", "09:00:00", "1.0");
		Map<String, Object> lesson = lesson(order, 4, "1", "2015-10-16", "09:05:00", "1.5");
		comment((String) lesson.get("id"), "林静", "学员很认真");
		// A comment on the other finished lesson lets the count at the review list check that the
		// detail shows only its own lesson's reviews.
		comment((String) other.get("id"), "林静", "另一节课");
		// Both lessons are finished (status 4) and unreviewed, so the review tab lists two rows;
		// row 1 is the 2015-10-16 lesson, as the date check below confirms.
		Activity detail = detail(menuTab("myclass"), R.id.btn_credit, 2, 1);
		AdapterView<?> reviews = detail.findViewById(R.id.pingjialist);
		waitFor(() -> reviews.getAdapter() != null);
		assertEquals(1, rows(reviews).getCount());
		assertEquals("10月16日 周五", text(detail, R.id.yueke_date));
		// The end time is the start plus the length in hours: 09:05 plus 1.5 h (90 min) gives
		// 10:35. The start is before noon, so the label is 上午.
		assertEquals("上午 09:05-10:35", text(detail, R.id.yueke_time));
		assertEquals("约课编号:" + lesson.get("yuekeNO"), text(detail, R.id.yueke_detail_No));

		detail.findViewById(R.id.yueke_confirm).performClick();
		Activity write = follow(detail);
		assertTrue(write instanceof WriteCreditActivity);
		((EditText) write.findViewById(R.id.content_input)).setText("老师很专业");
		write.findViewById(R.id.done_btn).performClick();
		waitFor(() -> write.isFinishing());
		assertEquals(1L, lesson.get("student_comment_status"));
		// The review is found by the demo student's user id 1001, which no seeded comment uses, so
		// the lookup can only match the new review.
		Map<String, Object> mine = Store.find("comments", "userid", "1001");
		assertEquals(lesson.get("id"), mine.get("order_id"));
		assertEquals("老师很专业", mine.get("content"));
	}

	@Test
	public void changeTimeThenCancelGivesTheHoursBackOnce() {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "3");
		// ISO LocalDate text (yyyy-MM-dd) is also the form the choose screen shows in show_date.
		String day = LocalDate.now().plusDays(3).toString();
		Map<String, Object> lesson = lesson(order, 1, "1", day, "10:00:00", "1.0");
		ActivityController<? extends Activity> kebiao = menuTab("myclass");
		// On the to-book tab, row 0 is the order itself and row 1 is the booked lesson.
		Activity detail = detail(kebiao, R.id.btn_preyueke, 2, 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.change_time).getVisibility());

		detail.findViewById(R.id.change_time).performClick();
		Activity choose = follow(detail);
		assertEquals(context().getString(R.string.update_classtime), text(choose, R.id.choose_date_title));
		assertEquals(day, text(choose, R.id.show_date));
		((Spinner) choose.findViewById(R.id.shichang_spinner)).setSelection(2);
		// A Spinner reports its selection through the main looper, so idle() runs that callback
		// before the time is set.
		idle();
		TimePicker picker = choose.findViewById(R.id.shichang_picker);
		picker.setHour(15);
		picker.setMinute(0);
		choose.findViewById(R.id.done_btn).performClick();
		waitFor(() -> choose.isFinishing());
		assertEquals("15:00:00", lesson.get("subject_time"));
		assertEquals("1.5", lesson.get("subject_spantime"));
		// Lengthening the lesson from 1.0 to 1.5 hours takes the extra 0.5 from the order: 3 − 0.5
		// = 2.5.
		assertEquals("2.5", order.get("classhour_shengyu"));

		kebiao.pause().resume();
		Activity again = detail(kebiao, R.id.btn_preyueke, 2, 1);
		View cancel = again.findViewById(R.id.yueke_confirm);
		cancel.performClick();
		waitFor(() -> again.isFinishing());
		assertEquals(5L, lesson.get("status"));
		// Cancelling returns the lesson's full 1.5 hours: 2.5 + 1.5 = 4, and the lesson's status
		// becomes 5.
		assertEquals("4", order.get("classhour_shengyu"));
		// a second tap before the screen is gone: the lesson is already cancelled
		cancel.performClick();
		// The tap reaches the same view after the cancel, and the hours stay at 4, so the refund
		// is made only once.
		waitFor(() -> "该约课已取消".equals(toast()));
		assertEquals("4", order.get("classhour_shengyu"));
	}

	@Test
	public void onlineLessonJoinsItsMeeting() {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_4", "5");
		Map<String, Object> lesson = lesson(order, 2, "1", LocalDate.now().toString(), "20:00:00", "1.0");
		// A lesson with status 2 dated today is the only row on the before-class tab.
		Activity detail = detail(menuTab("myclass"), R.id.btn_preclass, 1, 0);
		detail.findViewById(R.id.yueke_confirm).performClick();
		// getNextStartedActivity does not wait, so the meeting intent must be started during the
		// click itself.
		Intent meeting = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuickEnterUtil.ACTION_QUICK_ENTER, meeting.getAction());
		assertEquals("15" + lesson.get("id"), meeting.getStringExtra("roomId"));
		assertEquals("111001", meeting.getStringExtra("userId"));
		assertEquals("小瑜", meeting.getStringExtra("userName"));
	}
}
