// The week and time rules the booking screens rest on (TimeUtil, Utils as StartYuekeActivity and ChooseTimeActivity use them).
package com.telvetra.iyoga.student.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void weeksRunMondayToSundayAroundToday() {
		String today = TimeUtil.getNowDate();
		// this week holds today whatever the weekday (Sunday too), and the booking range is one week
		assertTrue(Utils.compare_date(TimeUtil.getMonday(0), today) <= 0);
		// Sunday of a week is indexed one higher than its Monday, so getSunday(1) closes week 0.
		assertTrue(Utils.compare_date(TimeUtil.getSunday(1), today) >= 0);
		for (int week = 0; week < 3; week++) {
			LocalDate monday = LocalDate.parse(TimeUtil.getMonday(week));
			assertEquals("周一", Utils.timeToWeekDay(monday + " 00:00:00"));
			// getMonday(w) and getSunday(w + 1) are the same week, six days apart.
			assertEquals(monday.plusDays(6).toString(), TimeUtil.getSunday(week + 1));
			// getWeekList(w, 3) is that week's third day counting Monday as 1: Monday plus 2 days.
			assertEquals(monday.plusDays(2).toString(), TimeUtil.getWeekList(week, 3));
		}
		// Dates compare across a year's end. An earlier date gives -1.
		assertEquals(-1, Utils.compare_date("2015-12-31", "2016-01-01"));
	}

	@Test
	public void lessonTimesAcrossHoursAndMidnight() {
		// ChooseTimeActivity: start "H:mm" plus the chosen length; the end wraps to "00:00" at midnight
		assertEquals("10:35", Utils.addDateMinut("9:05", "1.5"));
		// 23:45 plus 30 minutes wraps to "00:15". The end has no day part.
		assertEquals("00:15", Utils.addDateMinut("23:45", "0.5"));
		assertEquals(-1, Utils.compare_time("9:05", "10:00"));
		// Unpadded hours and minutes compare equal to padded ones.
		assertEquals(0, Utils.compare_time("09:05", "9:5"));
		// the lists and the detail show a lesson stored as "H:m:s"
		assertEquals("2015-10-16 09:05-10:35", Utils.getTimeText("2015-10-16", "9:5:00", "1.5"));
		// Noon counts as afternoon.
		assertEquals("下午", Utils.am_pm("12:00:00"));
		// StartYuekeActivity's week label names the end's month when it differs
		assertEquals("10月30日-11月02日", Utils.startYuekeTimeShow("2015-10-30 00:00:00", "2015-11-02 00:00:00"));
	}
}
