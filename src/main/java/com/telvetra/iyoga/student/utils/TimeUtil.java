package com.telvetra.iyoga.student.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current date/time and week dates; dates are "yyyy-MM-dd", times "HH:mm:ss".
 */
public class TimeUtil {

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String getNowDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	public static String getNowTime() {
		return format(new Date(), "HH:mm:ss");
	}

	/** Monday of the current week moved by weekOffset weeks. */
	private static Calendar monday(int weekOffset) {
		Calendar c = Calendar.getInstance();
		int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, weekOffset * 7 - fromMonday);
		return c;
	}

	public static String getMonday(int weekOffset) {
		return format(monday(weekOffset).getTime(), "yyyy-MM-dd");
	}

	/** The Sunday that ends the week before week weekOffset, so getSunday(n + 1) closes week n. */
	public static String getSunday(int weekOffset) {
		return getWeekList(weekOffset - 1, 7);
	}

	/** The date of weekday dayIdx (1 = Monday .. 7 = Sunday) in week weekNo from now. */
	public static String getWeekList(int weekNo, int dayIdx) {
		Calendar c = monday(weekNo);
		c.add(Calendar.DAY_OF_MONTH, dayIdx - 1);
		return format(c.getTime(), "yyyy-MM-dd");
	}

	/** Full years since birthday ("yyyy-MM-dd"), "" when it cannot be read. */
	public static String getAge(String birthday) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.trim()));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
					|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
			return String.valueOf(Math.max(age, 0));
		} catch (Exception e) {
			return "";
		}
	}
}
