// Stand-in for the app's backend, written for this project: timetable and lesson booking (yueke).
package standin;

import static standin.Store.num;
import static standin.BackendServer.envelope;
import static standin.BackendServer.err;
import static standin.BackendServer.notLoggedIn;
import static standin.BackendServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lessons are rows of kind "yueke": id (= yueke_id), yuekeNO, order_id, userid, teacher_id, one2one_id, one2one_name,
 * teachingmethods (tm_N), subject_date "yyyy-MM-dd", subject_time "HH:mm:ss", subject_spantime (hours, "1.0"),
 * is_teacher_confirm ("1" waiting for the teacher, "2" the teacher proposed this time, the student must accept),
 * status (long: 1 to book, 2 to attend, 3 to confirm the fee, 4 to review, 5 cancelled), memo,
 * student_comment_status, teacher_comment_status (long, 1 = reviewed).
 * Booking takes the lesson's hours from the paid one-to-one order's classhour_shengyu; cancelling gives them back.
 * When the last hours of an order are confirmed as taught, the order goes to zhuangtai 3 (awaiting review).
 * Reviews of a lesson are "comments" rows with subject_type "yueke" and order_id = the lesson id.
 * "My teachers" are the teachers of the student's paid orders (zhuangtai 2..4), one-to-one and class alike.
 */
final class TimetableApi {

	/** Keys of a lesson row the app reads as text (List_teacherAndStudent_Yueke). */
	private static final String[] TEXT_KEYS = {"one2one_id", "order_id", "yueke_id", "yuekeNO", "teacher_id", "subject_date",
			"subject_time", "subject_spantime", "is_teacher_confirm", "teacher_name", "teacher_headpic", "teacher_mobile",
			"classhour_shengyu", "one2one_name", "teachingmethods", "memo"};

	private TimetableApi() {
	}

	static void register(BackendServer s) {
		// GetYuekeListTasks: YuekeVo{token, status 1..4}; data[] of the lessons in that state. Status 1 also lists
		// every paid one-to-one order with hours left as a row without lesson (is_teacher_confirm "", "start booking").
		s.register("student/courses/List_teacherAndStudent_Yueke", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			if (user == null) {
				return envelope(1, "请先登录", out);
			}
			int status = p.integer("status");
			if (status == 1) {
				for (Map<String, Object> o : Store.where("orders", "userid", user.get("id"))) {
					if (bookable(o) && num(o.get("classhour_shengyu")) > 0) {
						out.add(orderRow(o));
					}
				}
			}
			for (Map<String, Object> y : Store.where("yueke", "userid", user.get("id"))) {
				if (num(y.get("status")) == status && status >= 1 && status <= 4) {
					out.add(lessonRow(y, status));
				}
			}
			return ok(out);
		});
		// StartYuekeTasks: ReadTeachTimeInfo{mon, sun, orderid, teacher_id, token}; no data wrapper: the order's ids and
		// hours, and weekInfo[] for every day mon..sun: the teacher's hours of that weekday "morning|afternoon|evening",
		// a part emptied when a lesson of the teacher (waiting or confirmed) falls into it.
		s.register("student/courses/start_teacherAndStudent_Yueke", p -> {
			Map<String, Object> user = p.user();
			Map<String, Object> order = user == null ? null : Store.own(user, "orders", p.str("orderid", "order_id"));
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("errcode", user == null ? 1 : order == null ? 2 : 0);
			answer.put("errdesc", user == null ? "请先登录" : order == null ? "订单不存在" : "");
			answer.put("orderid", order == null ? "" : Store.text(order.get("id")));
			answer.put("student_id", user == null ? "" : Store.text(user.get("id")));
			answer.put("teacher_id", order == null ? "" : Store.text(order.get("teacher_id")));
			answer.put("classhour", order == null ? "" : Store.text(order.get("classhour")));
			answer.put("classhour_shengyu", order == null ? "" : Store.text(order.get("classhour_shengyu")));
			List<Object> week = new ArrayList<Object>();
			Map<String, Object> teacher = order == null ? null : Store.byId("teachers", order.get("teacher_id"));
			Date mon = day(p.str("mon"));
			Date sun = day(p.str("sun"));
			if (teacher != null && mon != null && sun != null && !sun.before(mon)) {
				Calendar c = Calendar.getInstance();
				c.setTime(mon);
				for (int n = 0; n < 62 && !c.getTime().after(sun); n++, c.add(Calendar.DAY_OF_MONTH, 1)) {
					int weekNum = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
					String date = format(c.getTime(), "yyyy-MM-dd");
					week.add(Store.row("date", date, "content", freeSlots(teacher, weekNum, date), "weekNum", (long) weekNum));
				}
			}
			answer.put("weekInfo", week);
			return answer;
		});
		// SaveYuekeTasks: SaveYuekeInfo{date, time "H:m:s", subject_spantime "1.5", id (only when moving a lesson),
		// orderid, teacher_id, devicetype, token}. Books a new lesson (waiting for the teacher) or moves a waiting one.
		s.registerUser("student/courses/startOk_teacherAndStudent_Yueke", (p, user) -> {
			Map<String, Object> lesson = null;
			if (!p.str("id").isEmpty()) {
				lesson = Store.own(user, "yueke", p.str("id"));
				if (lesson == null) {
					return err(1, "约课不存在");
				}
				if (num(lesson.get("status")) != 1) {
					return err(1, "该约课不能修改时间");
				}
			}
			Map<String, Object> order = Store.own(user, "orders", lesson != null ? Store.text(lesson.get("order_id")) : p.str("orderid"));
			if (order == null || !bookable(order)) {
				return err(1, "订单不存在或未支付");
			}
			if (!p.str("teacher_id").isEmpty() && !p.str("teacher_id").equals(Store.text(order.get("teacher_id")))) {
				return err(1, "老师与订单不符");
			}
			Date date = day(p.str("date"));
			int start = minutes(p.str("time"));
			double hours = num(p.str("subject_spantime"));
			if (date == null || start < 0) {
				return err(1, "请选择上课时间");
			}
			if (hours <= 0 || hours * 2 != Math.rint(hours * 2)) {
				return err(1, "上课时长有误");
			}
			String dateText = format(date, "yyyy-MM-dd");
			String today = format(new Date(), "yyyy-MM-dd");
			if (dateText.compareTo(today) < 0 || dateText.equals(today) && start < minutes(format(new Date(), "HH:mm:ss"))) {
				return err(1, "上课时间已过");
			}
			double left = num(order.get("classhour_shengyu")) + (lesson == null ? 0 : num(lesson.get("subject_spantime")));
			if (hours > left + 1e-9) {
				return err(1, "剩余课时不足");
			}
			int end = start + (int) Math.round(hours * 60);
			for (Map<String, Object> y : Store.where("yueke", "teacher_id", order.get("teacher_id"))) {
				if (y != lesson && active(y) && dateText.equals(Store.text(y.get("subject_date")))
						&& start < lessonEnd(y) && minutes(Store.text(y.get("subject_time"))) < end) {
					return err(1, "该时间段老师已有课程");
				}
			}
			String time = String.format(Locale.ROOT, "%02d:%02d:00", start / 60, start % 60);
			if (lesson == null) {
				String id = Store.nextId("yueke");
				lesson = Store.row("id", id, "yueke_id", id,
						"yuekeNO", "YK" + format(new Date(), "yyyyMMdd") + String.format(Locale.ROOT, "%04d", Integer.parseInt(id)),
						"order_id", Store.text(order.get("id")), "userid", Store.text(user.get("id")),
						"teacher_id", Store.text(order.get("teacher_id")), "one2one_id", Store.text(order.get("one2one_id")),
						"one2one_name", Store.text(order.get("one2one_name")),
						"teachingmethods", way(order), "memo", "", "student_comment_status", 0L, "teacher_comment_status", 0L);
				Store.add("yueke", lesson);
			}
			lesson.put("subject_date", dateText);
			lesson.put("subject_time", time);
			lesson.put("subject_spantime", p.str("subject_spantime"));
			lesson.put("is_teacher_confirm", "1");
			lesson.put("status", 1L);
			order.put("classhour_shengyu", hoursText(left - hours));
			return ok("");
		});
		// CancelYuekeTask: CustomerTYInfo{id (lesson), token, devicetype}; only a lesson not yet confirmed by both.
		s.registerUser("student/courses/channel_yueke", (p, user) -> {
			Map<String, Object> lesson = Store.own(user, "yueke", p.str("id"));
			if (lesson == null) {
				return err(1, "约课不存在");
			}
			if (num(lesson.get("status")) == 5) {
				return err(1, "该约课已取消");
			}
			if (num(lesson.get("status")) != 1) {
				return err(1, "该约课不能取消");
			}
			lesson.put("status", 5L);
			Map<String, Object> order = Store.byId("orders", lesson.get("order_id"));
			if (order != null) {
				order.put("classhour_shengyu", hoursText(num(order.get("classhour_shengyu")) + num(lesson.get("subject_spantime"))));
			}
			return ok("");
		});
		// ConfirmYuekeTasks type "1": CustomerTYInfo{id, token}; accepts the time the teacher proposed.
		s.registerUser("student/orders/ok_yueke", (p, user) -> {
			Map<String, Object> lesson = Store.own(user, "yueke", p.str("id"));
			if (lesson == null) {
				return err(1, "约课不存在");
			}
			if (num(lesson.get("status")) != 1 || !"2".equals(Store.text(lesson.get("is_teacher_confirm")))) {
				return err(1, refusal(lesson, "该约课无需确认"));
			}
			lesson.put("status", 2L);
			return ok("");
		});
		// ConfirmYuekeTasks type "2": CustomerTYInfo{id, token}; confirms the lesson took place (the fee goes to the teacher).
		s.registerUser("student/orders/ok_yuekeCourse", (p, user) -> {
			Map<String, Object> lesson = Store.own(user, "yueke", p.str("id"));
			if (lesson == null) {
				return err(1, "约课不存在");
			}
			if (num(lesson.get("status")) != 3) {
				return err(1, refusal(lesson, "该课程还不能确认课酬"));
			}
			lesson.put("status", 4L);
			Map<String, Object> order = Store.byId("orders", lesson.get("order_id"));
			if (order != null && num(order.get("zhuangtai")) == 2 && num(order.get("classhour_shengyu")) <= 0) {
				boolean open = false;
				for (Map<String, Object> y : Store.where("yueke", "order_id", order.get("id"))) {
					open |= num(y.get("status")) >= 1 && num(y.get("status")) <= 3;
				}
				if (!open) {
					order.put("zhuangtai", 3L);
				}
			}
			return ok("");
		});
		// GetYuekeCreditListTasks: YuekeCreditInfo{token, yueke_id, order_id, status 4}; no data wrapper: yuekecommentlist[].
		s.register("app/t_orders/yueke_detail", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			Map<String, Object> lesson = user == null ? null : Store.own(user, "yueke", p.str("yueke_id", "id"));
			answer.put("errcode", user == null ? 1 : lesson == null ? 2 : 0);
			answer.put("errdesc", user == null ? "请先登录" : lesson == null ? "约课不存在" : "");
			if (lesson != null) {
				for (Map<String, Object> c : Store.where("comments", "order_id", lesson.get("id"))) {
					if ("yueke".equals(Store.text(c.get("subject_type")))) {
						Map<String, Object> r = new LinkedHashMap<String, Object>();
						for (String k : new String[] {"id", "createtime", "subject_or_order_name", "teacher_method", "total_comment",
								"content", "fileurl", "comment_info_1", "comment_info_2", "comment_info_3", "username", "headpic"}) {
							r.put(k, Store.text(c.get(k)));
						}
						out.add(r);
					}
				}
			}
			answer.put("yuekecommentlist", out);
			return answer;
		});
		// ClassTableListTask: {token}; errcode not read: the student's paid class orders (the class timetable).
		s.register("student/courses/classorderlist", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			if (user == null) {
				return envelope(1, "请先登录", out);
			}
			for (Map<String, Object> o : Store.where("orders", "userid", user.get("id"))) {
				double st = num(o.get("zhuangtai"));
				if ("1".equals(Store.text(o.get("class_type"))) || st < 2 || st > 4) {
					continue;
				}
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"orderNO", "price", "totalprice", "yingfu_money", "classhour", "classhour_shengyu",
						"class_type", "shangkeren", "class_title", "class_method"}) {
					r.put(k, Store.text(o.get(k)));
				}
				r.put("t_class_id", Store.text(o.get(o.containsKey("t_class_id") ? "t_class_id" : "class_id")));
				for (String k : new String[] {"zhuangtai", "appeal_status", "tuikuan_status", "student_comment_status",
						"teacher_comment_status"}) {
					r.put(k, (long) num(o.get(k)));
				}
				r.put("yue", String.format(Locale.ROOT, "%.2f", num(user.get("yue"))));
				Map<String, Object> t = Store.byId("teachers", o.get("teacher_id"));
				r.put("teacherInof", Store.row("id", t == null ? "" : Store.text(t.get("id")), "name", t == null ? "" : Store.text(t.get("name")),
						"headpic", t == null ? "" : Store.text(t.get("avatar"))));
				r.put("studentInof", Store.row("id", Store.text(user.get("id")), "name", Store.text(user.get("name"))));
				out.add(r);
			}
			return ok(out);
		});
		// MyTeacherTask: CustomerTYInfo{token, lng, lat}; data[]{userInfo{...}}: the teachers of the student's paid orders.
		s.registerUser("student/users/getMyteachers", (p, user) -> {
			double[] here = HomeApi.location(p.str("lng"), p.str("lat"));
			List<String> seen = new ArrayList<String>();
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> o : Store.where("orders", "userid", user.get("id"))) {
				Map<String, Object> t = Store.byId("teachers", o.get("teacher_id"));
				double st = num(o.get("zhuangtai"));
				if (t == null || st < 2 || st > 4 || seen.contains(Store.text(t.get("id")))) {
					continue;
				}
				seen.add(Store.text(t.get("id")));
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"id", "name", "jiaoling", "tedian", "shenfen", "avatar", "total_authentication", "mobile",
						"min_price", "max_price"}) {
					info.put(k, Store.text(t.get(k)));
				}
				// metres as a whole number, or "null" without a location (TeacherListAdapter)
				info.put("distance", here == null ? "null" : String.valueOf(HomeApi.metres(here, t)));
				out.add(Store.row("userInfo", info));
			}
			return ok(out);
		});

		// ---- the teacher app's part (not called by this student app; tests call these as the teacher) ----
		// {token (a teacher's), id (lesson)}: accepts the time the student booked.
		s.register("teacher/yueke/confirm", p -> teacherStep(p, 1, "1", 2L, null));
		// {token, id, date, time}: proposes another time; the student must accept it (is_teacher_confirm "2").
		s.register("teacher/yueke/propose", p -> teacherStep(p, 1, null, 1L, "2"));
		// {token, id}: the lesson took place; the student is asked to confirm the fee.
		s.register("teacher/yueke/finish", p -> teacherStep(p, 2, null, 3L, null));
	}

	/** A step of the teacher's app on one of the teacher's lessons in state from (and confirm flag, when given). */
	private static Object teacherStep(Params p, int from, String confirm, long to, String newConfirm) {
		Map<String, Object> teacher = p.token().isEmpty() ? null : Store.find("teachers", "token", p.token());
		if (teacher == null) {
			return notLoggedIn();
		}
		Map<String, Object> lesson = Store.byId("yueke", p.str("id"));
		if (lesson == null || !Store.same(lesson.get("teacher_id"), teacher.get("id"))) {
			return err(1, "约课不存在");
		}
		if (num(lesson.get("status")) != from || confirm != null && !confirm.equals(Store.text(lesson.get("is_teacher_confirm")))) {
			return err(1, refusal(lesson, "约课状态不符"));
		}
		if (newConfirm != null) {
			if (day(p.str("date")) == null || minutes(p.str("time")) < 0) {
				return err(1, "请选择上课时间");
			}
			int m = minutes(p.str("time"));
			lesson.put("subject_date", format(day(p.str("date")), "yyyy-MM-dd"));
			lesson.put("subject_time", String.format(Locale.ROOT, "%02d:%02d:00", m / 60, m % 60));
			lesson.put("is_teacher_confirm", newConfirm);
		}
		lesson.put("status", to);
		return ok("");
	}

	private static String refusal(Map<String, Object> lesson, String otherwise) {
		return num(lesson.get("status")) == 5 ? "该约课已取消" : otherwise;
	}

	/** A lesson as List_teacherAndStudent_Yueke answers it. */
	private static Map<String, Object> lessonRow(Map<String, Object> y, int status) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		Map<String, Object> t = Store.byId("teachers", y.get("teacher_id"));
		Map<String, Object> o = Store.byId("orders", y.get("order_id"));
		for (String k : TEXT_KEYS) {
			r.put(k, Store.text(y.get(k)));
		}
		r.put("yueke_id", Store.text(y.get("id")));
		r.put("teacher_name", t == null ? "" : Store.text(t.get("name")));
		r.put("teacher_headpic", t == null ? "" : Store.text(t.get("avatar")));
		r.put("teacher_mobile", t == null ? "" : Store.text(t.get("mobile")));
		r.put("classhour_shengyu", o == null ? "" : Store.text(o.get("classhour_shengyu")));
		if (status == 4) {
			r.put("student_comment_status", (long) num(y.get("student_comment_status")));
			r.put("teacher_comment_status", (long) num(y.get("teacher_comment_status")));
		}
		return r;
	}

	/** A paid order with hours left, as a row of the "to book" list (no lesson yet). */
	private static Map<String, Object> orderRow(Map<String, Object> o) {
		Map<String, Object> t = Store.byId("teachers", o.get("teacher_id"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : TEXT_KEYS) {
			r.put(k, "");
		}
		r.put("one2one_id", Store.text(o.get("one2one_id")));
		r.put("order_id", Store.text(o.get("id")));
		r.put("teacher_id", Store.text(o.get("teacher_id")));
		r.put("teacher_name", t == null ? "" : Store.text(t.get("name")));
		r.put("teacher_headpic", t == null ? "" : Store.text(t.get("avatar")));
		r.put("teacher_mobile", t == null ? "" : Store.text(t.get("mobile")));
		r.put("classhour_shengyu", Store.text(o.get("classhour_shengyu")));
		r.put("one2one_name", Store.text(o.get("one2one_name")));
		r.put("teachingmethods", way(o));
		return r;
	}

	/** The order's teaching way as "tm_N" (the order keeps the fieldname in teacher_method, the tm_id in lessonway). */
	private static String way(Map<String, Object> order) {
		String m = Store.text(order.get("teacher_method"));
		if (m.startsWith("tm_")) {
			return m;
		}
		String id = Store.text(order.get("lessonway"));
		return id.isEmpty() ? m : "tm_" + id;
	}

	/** The teacher's hours of this weekday (1 = Monday), each part emptied when a lesson of the teacher falls into it. */
	private static String freeSlots(Map<String, Object> teacher, int weekNum, String date) {
		Object hours = teacher.get("freehours");
		String day = hours instanceof Map ? Store.text(((Map<?, ?>) hours).get(String.valueOf(weekNum))) : "";
		String[] parts = (day + "||").split("\\|", -1);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String part = parts[i].trim();
			String[] range = part.split("-");
			if (range.length == 2) {
				int from = minutes(range[0]);
				int to = minutes(range[1]);
				for (Map<String, Object> y : Store.where("yueke", "teacher_id", teacher.get("id"))) {
					if (active(y) && date.equals(Store.text(y.get("subject_date")))
							&& minutes(Store.text(y.get("subject_time"))) < to && lessonEnd(y) > from) {
						part = "";
					}
				}
			}
			b.append(i == 0 ? "" : "|").append(part);
		}
		return b.toString();
	}

	/** A lesson that holds the teacher's time: waiting for a confirmation or confirmed. */
	private static boolean active(Map<String, Object> y) {
		double st = num(y.get("status"));
		return st == 1 || st == 2;
	}

	private static int lessonEnd(Map<String, Object> y) {
		return minutes(Store.text(y.get("subject_time"))) + (int) Math.round(num(y.get("subject_spantime")) * 60);
	}

	/** A paid one-to-one order (hours can be booked). */
	private static boolean bookable(Map<String, Object> o) {
		return "1".equals(Store.text(o.get("class_type"))) && num(o.get("zhuangtai")) == 2;
	}

	/** Minutes of the day of "H:m[:s]", or -1 when it is no time of day. */
	private static int minutes(String time) {
		String[] p = time.trim().split(":");
		try {
			int h = Integer.parseInt(p[0].trim());
			int m = p.length > 1 ? Integer.parseInt(p[1].trim()) : 0;
			return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A "yyyy-MM-dd" date, or null. */
	private static Date day(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
			f.setLenient(false);
			return f.parse(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(d);
	}

	/** Hours as the orders keep them: "9", "8.5". */
	private static String hoursText(double h) {
		h = Math.max(0, Math.round(h * 2) / 2.0);
		return h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h);
	}
}
