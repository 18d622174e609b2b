// Booking a lesson time for a paid order (StartYuekeActivity -> ChooseTimeActivity), and its checks (written for this project).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ChooseTimeActivity;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.utils.TimeUtil;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends TimetableTestBase {

	/** The resource a grid cell's background was loaded from. */
	private static int cell(Activity a, int gridId, int day) {
		GridView grid = a.findViewById(gridId);
		// A cell built fresh with no convertView shows the marks the adapter holds now.
		return shadowOf(grid.getAdapter().getView(day, null, grid).findViewById(R.id.tt_item).getBackground()).getCreatedFromResId();
	}

	/** Chooses the start time and the length (spinner position: 0.5 h steps) on ChooseTimeActivity. */
	private static void choose(Activity choose, int hour, int minute, int lengthPosition) {
		Spinner spinner = choose.findViewById(R.id.shichang_spinner);
		// Position p is (p + 1) x 0.5 h: 0 gives 0.5 h, 1 gives 1 h, 2 gives 1.5 h and 3 gives 2
		// h. The spinner is set before the time and left idle after each change.
		spinner.setSelection(lengthPosition);
		idle();
		TimePicker picker = choose.findViewById(R.id.shichang_picker);
		picker.setHour(hour);
		picker.setMinute(minute);
		idle();
	}

	@Test
	public void bookAFreeSlotOfNextWeek() throws Exception {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "2");
		// teacher 11 already gives a lesson next Monday at 9:00: that morning is no longer free
		lesson(paidOrder("11", "112", "tm_2", "3"), 2, "1", TimeUtil.getWeekList(1, 1), "09:00:00", "1.0");
		ActivityController<? extends Activity> kebiao = menuTab("myclass");
		AdapterView<?> list = kebiao.get().findViewById(R.id.user_table_list);
		touch(kebiao.get().findViewById(R.id.btn_preyueke));
		// The two rows are the two paid orders.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		tapInRow(row(list, 0), R.id.doing_btn);
		Activity start = follow(kebiao.get());
		waitFor(() -> cell(start, R.id.afternoon_gridview, 0) == R.drawable.keyueke_xia_yes); // Monday afternoon is free
		assertEquals(context().getString(R.string.classhour_avalible_text) + "2" + context().getString(R.string.class_unit),
				text(start, R.id.show_shengyu));

		touch(start.findViewById(R.id.next_week));
		// the marks of this week are cleared at once, those of next week come with the answer
		waitFor(() -> cell(start, R.id.afternoon_gridview, 0) == R.drawable.keyueke_xia_yes);
		// The reload for next week asks with that week's Monday.
		assertTrue(requests("mon=" + TimeUtil.getMonday(1)) >= 1);
		assertEquals(R.drawable.keyueke_shang_no, cell(start, R.id.morning_gridview, 0)); // Monday morning: booked
		assertEquals(R.drawable.keyueke_shang_yes, cell(start, R.id.morning_gridview, 1)); // Tuesday morning free
		assertEquals(R.drawable.keyueke_xia_no, cell(start, R.id.afternoon_gridview, 1)); // Tuesday afternoon: no hours
		assertEquals(R.drawable.keyueke_wan_no, cell(start, R.id.evening_gridview, 5)); // Saturday: no hours

		// next Tuesday, 9:05 for one hour
		GridView morning = start.findViewById(R.id.morning_gridview);
		// Position 1 is Tuesday.
		morning.performItemClick(morning.getAdapter().getView(1, null, morning), 1, 1);
		Activity choose = follow(start);
		String tuesday = TimeUtil.getWeekList(1, 2);
		assertEquals(tuesday, text(choose, R.id.show_date));
		choose(choose, 9, 5, 1);
		assertEquals("9:05~10:05", text(choose, R.id.show_time));
		choose.findViewById(R.id.done_btn).performClick();
		waitFor(() -> choose.isFinishing());
		assertTrue(start.isFinishing());
		Map<String, Object> booked = Store.find("yueke", "subject_date", tuesday);
		assertEquals("09:05:00", booked.get("subject_time"));
		assertEquals("1.0", booked.get("subject_spantime"));
		assertEquals("1", booked.get("is_teacher_confirm"));
		// Booking 1 hour of the 2 leaves 1.
		assertEquals("1", Store.byId("orders", order.get("id")).get("classhour_shengyu"));

		// back on the timetable, the raised flag reloads the list: the order (1 hour left) and the new lesson
		assertTrue(UserContants.Is_Need_Refresh_YueKe);
		kebiao.pause().resume();
		// The three rows are the two orders plus the new lesson, and the reload lowers the flag.
		waitFor(() -> rows(list).getCount() == 3 && !UserContants.Is_Need_Refresh_YueKe);
		assertEquals("剩余1课时", text(row(list, 0), R.id.shengyu_keshi));
		assertEquals(tuesday + " 09:05-10:05", text(row(list, 2), R.id.yuke_date_info));
	}

	/** The booking screen of the only paid order, opened from the timetable's "to book" row. */
	private Activity startYueke() {
		Activity kebiao = menuTab("myclass").get();
		AdapterView<?> list = kebiao.findViewById(R.id.user_table_list);
		touch(kebiao.findViewById(R.id.btn_preyueke));
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
		tapInRow(row(list, 0), R.id.doing_btn);
		Activity start = follow(kebiao);
		waitFor(() -> cell(start, R.id.afternoon_gridview, 0) == R.drawable.keyueke_xia_yes); // Monday afternoon is free
		return start;
	}

	/** Taps the morning cell of a day (0 = Monday) of the week shown; returns the screen it opened, or null. */
	private static Activity tapDay(Activity start, int day) {
		GridView morning = start.findViewById(R.id.morning_gridview);
		morning.performItemClick(morning.getAdapter().getView(day, null, morning), day, day);
		idle();
		ActivityController<? extends Activity> c = next(start);
		// Returns null when the tap was refused and started nothing.
		return c == null ? null : c.setup().get();
	}

	@Test
	public void dateTimeAndHourChecks() {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "1.5");
		Activity start = startYueke();
		String today = TimeUtil.getNowDate();
		// a day before today is refused (on a Monday no day of this week is past)
		Activity monday = tapDay(start, 0);
		// Today is compared with this week's Monday.
		if (TimeUtil.getWeekList(0, 1).equals(today)) {
			assertEquals(today, text(monday, R.id.show_date));
		} else {
			assertEquals(null, monday);
			assertEquals(context().getString(R.string.classdate_beforenow_alert), toast());
		}
		// today, a time already past (unless it is just midnight)
		Activity now = tapDay(start, (int) ChronoUnit.DAYS.between(LocalDate.parse(TimeUtil.getMonday(0)), LocalDate.now()));
		// 00:00 is only in the past once 00:01 has gone by.
		if (LocalTime.now().isAfter(LocalTime.of(0, 1))) {
			choose(now, 0, 0, 0);
			now.findViewById(R.id.done_btn).performClick();
			assertEquals(context().getString(R.string.classtime_time_alert), toast());
		}

		touch(start.findViewById(R.id.next_week));
		Activity choose = tapDay(start, 2);
		// 23:45 plus 0.5 h is 00:15.
		choose(choose, 23, 45, 0); // ends 00:15, before it starts
		choose.findViewById(R.id.done_btn).performClick();
		assertEquals(context().getString(R.string.classtime_date_alert), toast());
		// Position 3 is 2 hours, more than the 1.5 left.
		choose(choose, 10, 0, 3); // 2 hours, 1.5 left
		choose.findViewById(R.id.done_btn).performClick();
		assertEquals(context().getString(R.string.classhour_over_alert), toast());
		choose(choose, 23, 0, 0);
		((Spinner) choose.findViewById(R.id.shichang_spinner)).setSelection(2); // lengthened after the time: ends 00:30
		idle();
		assertEquals("23:00~00:30", text(choose, R.id.show_time));
		choose.findViewById(R.id.done_btn).performClick();
		assertEquals(context().getString(R.string.classtime_date_alert), toast());
		// None of the refused attempts reached the server.
		assertEquals(0, requests("startOk_teacherAndStudent_Yueke"));
		// 23:30 plus 0.5 h is 24:00.
		choose(choose, 23, 30, 0); // ends at midnight: allowed
		choose.findViewById(R.id.done_btn).performClick();
		waitFor(() -> choose.isFinishing());
		assertEquals("23:30:00", Store.find("yueke", "order_id", order.get("id")).get("subject_time"));
		// 1.5 minus 0.5 leaves 1.
		assertEquals("1", order.get("classhour_shengyu"));
	}

	/** No network, then the server's refusal: each gives the done button back. */
	@Test
	public void serverRefusesMoreHoursThanRemain() {
		loginDemo();
		Map<String, Object> order = paidOrder("11", "111", "tm_1", "2");
		Activity start = startYueke();
		touch(start.findViewById(R.id.next_week));
		Activity choose = tapDay(start, 0);
		// The screen allows the 1 hour chosen below, so only the server sees that 0.5 remains.
		order.put("classhour_shengyu", "0.5"); // meanwhile booked elsewhere: the screen still believes 2 hours
		choose(choose, 15, 0, 1);
		network(false);
		choose.findViewById(R.id.done_btn).performClick();
		assertEquals(context().getString(R.string.network_exception), toast());
		// After the network failure the done button is shown again, so the booking can be retried.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.done_btn).getVisibility());
		network(true);
		choose.findViewById(R.id.done_btn).performClick();
		// The refusal also gives the button back.
		waitFor(() -> choose.findViewById(R.id.done_btn).getVisibility() == View.VISIBLE && "剩余课时不足".equals(toast()));
		assertEquals(null, Store.find("yueke", "order_id", order.get("id")));
		assertEquals("0.5", order.get("classhour_shengyu"));
	}
}
