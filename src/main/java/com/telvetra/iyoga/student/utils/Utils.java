package com.telvetra.iyoga.student.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers for URLs, dates ("yyyy-MM-dd"), times ("H:m[:s]") and distances.
 */
public class Utils {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Calendar's Sunday (1) must stay first.
	 */
	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** The url with spaces as %20. */
	public static String checkURL(String url) {
		return url.replace(" ", "%20");
	}

	/**
	 * Text before the first space of the trimmed input, e.g. "2015-03-08 10:00:00" ->
	 * "2015-03-08"; without a space, the whole trimmed text.
	 */
	private static String datePart(String datetime) {
		String s = datetime.trim();
		int space = s.indexOf(' ');
		return space > 0 ? s.substring(0, space) : s;
	}

	/**
	 * Throws on unparseable text; every caller catches and falls back.
	 */
	private static Date parseDate(String datetime) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(datePart(datetime));
	}

	/** Minutes of the day of a time "H:m[:s]" (a leading date is skipped). */
	private static int toMinutes(String time) {
		String s = time.trim();
		// With no space, lastIndexOf gives -1 and the whole text is kept. Seconds are dropped:
		// "2015-03-08 9:05:30" -> 545.
		s = s.substring(s.lastIndexOf(' ') + 1);
		String[] parts = s.split(":");
		return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	private static String hourMinute(int minutes) {
		// Wraps any value, negatives too, into 0..1439: -30 -> "23:30", 1470 -> "00:30".
		minutes = (minutes % 1440 + 1440) % 1440;
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	/** "yyyy-MM-dd" of a date-time (or of seconds/milliseconds since 1970). */
	public static String abTimetoDay(String time) {
		String s = time.trim();
		// More than 10 digits are read as milliseconds, 9 or 10 as seconds (multiplied by 1000).
		// The date is formatted in the default time zone.
		if (s.matches("\\d{9,13}")) {
			long value = Long.parseLong(s);
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(s.length() > 10 ? value : value * 1000));
		}
		return datePart(s);
	}

	/** time ("H:mm") plus hours (e.g. "1.5") as "HH:mm", past midnight wrapping to "00:00". */
	public static String addDateMinut(String time, String hours) {
		try {
			// "9:30" plus "1.5" gives 570 + 90 = 660 -> "11:00". Any parse failure returns the
			// input unchanged.
			return hourMinute(toMinutes(time) + Math.round(Float.parseFloat(hours.trim()) * 60));
		} catch (Exception e) {
			return time;
		}
	}

	public static String am_pm(String time) {
		try {
			// Before 12:00 is morning. Unparseable input gives "".
			return toMinutes(time) < 12 * 60 ? "上午" : "下午";
		} catch (Exception e) {
			return "";
		}
	}

	/** How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前, else its date. */
	public static String chatPastTime(String createTime) {
		if (createTime == null || createTime.trim().equals("")) {
			return "";
		}
		try {
			Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createTime.trim());
			// A time in the future gives negative seconds, so it shows as 刚刚. From 30 days on,
			// only the date is shown.
			long seconds = (System.currentTimeMillis() - time.getTime()) / 1000;
			if (seconds < 60) {
				return "刚刚";
			} else if (seconds < 3600) {
				return seconds / 60 + "分钟前";
			} else if (seconds < 86400) {
				return seconds / 3600 + "小时前";
			} else if (seconds < 30 * 86400L) {
				return seconds / 86400 + "天前";
			}
			return datePart(createTime);
		} catch (Exception e) {
			return createTime;
		}
	}

	/** Room id "a:b" with the smaller user id first, as CustomerUtil.getChatRoomId builds it. */
	public static String checkRoom_name(String room) {
		if (room == null) {
			return "";
		}
		String[] ids = room.trim().split(":");
		try {
			// Anything other than exactly two parts with a non-empty first part is returned
			// trimmed and unchanged, as is a pair that getChatRoomId rejects with
			// NumberFormatException.
			if (ids.length == 2 && !ids[0].trim().equals("")) {
				return CustomerUtil.getChatRoomId(ids[0].trim(), ids[1].trim());
			}
		} catch (NumberFormatException e) {
		}
		return room.trim();
	}

	/** -1, 0 or 1 as the first date ("yyyy-MM-dd") is before, equal to or after the second. */
	public static int compare_date(String date1, String date2) {
		try {
			// An unparseable date compares as equal (0).
			return Integer.signum(parseDate(date1).compareTo(parseDate(date2)));
		} catch (Exception e) {
			return 0;
		}
	}

	/** -1, 0 or 1 as the first time ("H:mm") is before, equal to or after the second. */
	public static int compare_time(String time1, String time2) {
		try {
			// Seconds are ignored, so "9:05:59" equals "9:05". Unparseable input gives 0.
			return Integer.signum(toMinutes(time1) - toMinutes(time2));
		} catch (Exception e) {
			return 0;
		}
	}

	/** a / b with one decimal, e.g. (2500, 1000) -> "2.5". */
	public static String division(long a, long b) {
		// A zero divisor gives "0" instead of Infinity or NaN.
		if (b == 0) {
			return "0";
		}
		return String.format(Locale.US, "%.1f", (double) a / b);
	}

	/** Two-digit day of a "yyyy-MM-dd[ ...]" date. */
	public static String getDay(String datetime) {
		return datePiece(datetime, 2);
	}

	/** Two-digit month of a "yyyy-MM-dd[ ...]" date. */
	public static String getMonth(String datetime) {
		return datePiece(datetime, 1);
	}

	private static String datePiece(String datetime, int index) {
		try {
			String piece = datePart(datetime).split("-")[index].trim();
			// Pads single digits, e.g. "2015-3-8" gives month "03" and day "08". A missing piece
			// gives "".
			return piece.length() == 1 ? "0" + piece : piece;
		} catch (Exception e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm-HH:mm" of a lesson starting at time and lasting hours. */
	public static String getTimeText(String date, String time, String hours) {
		String from = timeTotime2(time);
		// The end is computed from the normalized start: ("9:00", "1.5") -> "09:00-10:30".
		return date + " " + from + "-" + addDateMinut(from, hours);
	}

	public static void removeDuplicateWithOrder(List<String> list) {
		// Keeps the first occurrence of each value in its original order. The list must be
		// mutable.
		LinkedHashSet<String> set = new LinkedHashSet<String>(list);
		list.clear();
		list.addAll(set);
	}

	/** "MM月dd日-dd日" (the end's month added when it differs) of two dates. */
	public static String startYuekeTimeShow(String from, String to) {
		// Only the months are compared, so the same month in different years shows no month for
		// the end.
		String end = getMonth(to).equals(getMonth(from)) ? getDay(to) : getMonth(to) + "月" + getDay(to);
		return getMonth(from) + "月" + getDay(from) + "日-" + end + "日";
	}

	/** 周一..周日 of a "yyyy-MM-dd[ ...]" date. */
	public static String timeToWeekDay(String datetime) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(parseDate(datetime));
			return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** "HH:mm" of a time "H:m[:s]". */
	public static String timeTotime2(String time) {
		try {
			return hourMinute(toMinutes(time));
		} catch (Exception e) {
			return time;
		}
	}
}
