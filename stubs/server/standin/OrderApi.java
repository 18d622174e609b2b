// Stand-in for the app's backend, written for this project: orders, balance payment, refunds, appeals, comments.
package standin;

import static standin.Store.now;
import static standin.Store.num;
import static standin.BackendServer.envelope;
import static standin.BackendServer.err;
import static standin.BackendServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders are rows of kind "orders" holding the keys getMyOrders / info_teacherOne2oneOrder /
 * info_classInfo answer (order_id, orderNO, zhuangtai, class_type "1" one-to-one or "2" class,
 * classhour, classhour_shengyu, teacherInof, ...) plus userid, teacher_id, one2one_id (subject),
 * lessonway (tm_id), class_id / t_class_id. zhuangtai: 1 unpaid, 2 paid (in progress),
 * 3 awaiting review, 4 done, 5 cancelled. Only "yue" (the balance) is filled in when answering.
 */
final class OrderApi {

	/** Status keys the app reads with getInt. */
	private static final String[] INT_KEYS = {"zhuangtai", "appeal_status", "tuikuan_status", "student_comment_status",
			"teacher_comment_status"};
	/** Text keys the app reads from an order (getMyOrders, info_teacherOne2oneOrder, info_classInfo). */
	private static final String[] TEXT_KEYS = {"order_id", "orderNO", "price", "totalprice", "yingfu_money", "classhour",
			"classhour_shengyu", "class_type", "class_title", "class_method", "shangkeren", "liuyan", "createtime",
			"one2one_name", "teacher_method"};

	private OrderApi() {
	}

	static void register(BackendServer s) {
		// GetOrderCourseTask: BuyOTOInfo{course_id, hours, token, breakid, lessonway}; prices custom hours or a package.
		s.registerUser("student/orders/getOrderCourse", (p, user) -> {
			Object q = quote(p);
			if (q instanceof String) {
				return err(1, (String) q);
			}
			Quote quote = (Quote) q;
			Map<String, Object> data = Store.row("hours", String.valueOf(quote.hours), "discount", quote.discount,
					"price", money(quote.price), "total_price", money(quote.total()),
					"account_balance", money(num(user.get("yue"))),
					"teacher", Store.row("id", Store.text(quote.teacher.get("id")), "name", Store.text(quote.teacher.get("name"))),
					"course", Store.row("id", Store.text(quote.subject.get("id")), "name", Store.text(quote.subject.get("name"))),
					"lessonway", Store.row("tm_id", Store.text(quote.way.get("tm_id")), "name", Store.text(quote.way.get("name")),
							"fieldname", Store.text(quote.way.get("fieldname"))),
					"break", Store.row("id", quote.bag == null ? "0" : Store.text(quote.bag.get("id"))));
			return ok(data);
		});
		// CreateOrderTask (OrderCreateSendInfo with lessonway: one-to-one hours) and CreatClassOrderTask (course_id of a class).
		s.registerUser("student/orders/byCourse", (p, user) -> {
			Map<String, Object> order;
			if (!p.str("lessonway").isEmpty()) {
				Object q = quote(p);
				if (q instanceof String) {
					return err(1, (String) q);
				}
				order = oneToOneOrder((Quote) q, user, p);
			} else {
				Map<String, Object> cls = Store.byId("classes", p.str("course_id"));
				if (cls == null) {
					return err(1, "课程不存在");
				}
				for (Map<String, Object> o : Store.where("orders", "userid", user.get("id"))) {
					if (Store.same(o.get("class_id"), cls.get("id")) && status(o) != 5) {
						return err(1, "您已报名该课程");
					}
				}
				if (num(cls.get("registeredStudentCount")) >= num(cls.get("student_count"))) {
					return err(1, "该课程名额已满");
				}
				order = classOrder(cls, user, p);
			}
			Store.add("orders", order);
			Map<String, Object> info = order.containsKey("classInfo") ? Store.copy(classInfo(order))
					: Store.row("title", order.get("one2one_name"), "subject_name", order.get("one2one_name"));
			return ok(Store.row("id", order.get("id"), "orderNO", order.get("orderNO"), "yingfu_money", order.get("yingfu_money"),
					"createtime", order.get("createtime"), "yue", money(num(user.get("yue"))), "classInfo", info));
		});
		// usermoney/check_tixianzhifupass (CheckUserSetPayPwd) is served by WalletApi, which owns the pay password.
		// AccountPayTask: AccountPayInfo{token, order_id, pass}; pays an unpaid order from the balance.
		s.registerUser("student/money/yuezhifu", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("order_id"));
			if (order == null) {
				return err(1, "订单不存在");
			}
			if (status(order) != 1) {
				return err(1, "该订单不是待支付订单");
			}
			String refused = WalletApi.passRefused(user, p.str("pass"));
			if (refused != null) {
				return err(1, refused);
			}
			double due = num(order.get("yingfu_money"));
			double balance = num(user.get("yue"));
			if (balance + 1e-9 < due) {
				return err(1, "账户余额不足");
			}
			user.put("yue", money(balance - due));
			order.put("zhuangtai", 2L);
			if ("2".equals(Store.text(order.get("class_type")))) {
				Map<String, Object> cls = Store.byId("classes", order.get("class_id"));
				if (cls != null) {
					cls.put("registeredStudentCount", (long) num(cls.get("registeredStudentCount")) + 1);
				}
			}
			WalletApi.addBill(user, "order", money(due), "", "", "yue", Store.text(order.get("id")), "1",
					"余额支付订单" + Store.text(order.get("orderNO")));
			return ok("");
		});
		// OrderFormTask: {token}; errcode not read: all this user's orders, newest first (the app filters by zhuangtai).
		s.register("student/orders/getMyOrders", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			if (user == null) {
				return envelope(1, "请先登录", out);
			}
			for (Map<String, Object> o : Store.where("orders", "userid", user.get("id"))) {
				out.add(0, view(o, user));
			}
			return ok(out);
		});
		// OrderDetailTasks: CustomerTYInfo{id (order id), token}; a one-to-one order with its booked lessons.
		s.registerUser("app/t_orders/info_teacherOne2oneOrder", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("id", "order_id"));
			if (order == null || !"1".equals(Store.text(order.get("class_type")))) {
				return err(1, "订单不存在");
			}
			Map<String, Object> d = view(order, user);
			if (!(d.get("teacher_address") instanceof Map)) {
				Map<String, Object> t = Store.byId("teachers", order.get("teacher_id"));
				d.put("teacher_address", Store.row("address", t == null ? "" : Store.text(t.get("address")),
						"x", t == null ? "" : Store.text(t.get("lat")), "y", t == null ? "" : Store.text(t.get("lng"))));
			}
			List<Object> lessons = new ArrayList<Object>();
			for (Map<String, Object> y : Store.list("yueke")) {
				if (Store.same(y.get("order_id"), order.get("id")) || Store.same(y.get("orderid"), order.get("id"))) {
					lessons.add(Store.row("yuekeNO", Store.text(y.get("yuekeNO")), "subject_date", Store.text(y.get("subject_date")),
							"subject_time", Store.text(y.get("subject_time")),
							"yueke_status", (long) num(y.containsKey("yueke_status") ? y.get("yueke_status") : y.get("status")),
							"subject_spantime", Store.text(y.get("subject_spantime")),
							"is_teacher_confirm", Store.text(y.get("is_teacher_confirm")), "memo", Store.text(y.get("memo"))));
				}
			}
			d.put("yukeInfo", lessons);
			return ok(d);
		});
		// OrderClssDetailTask: CustomerTYInfo{order_id, token}; a class order with its class.
		s.registerUser("student/orders/info_classInfo", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("order_id", "id"));
			if (order == null || "1".equals(Store.text(order.get("class_type")))) {
				return err(1, "订单不存在");
			}
			Map<String, Object> d = view(order, user);
			d.put("classInfo", classInfo(order));
			return ok(d);
		});
		// OrderCancelTasks: CancelOrderInfo{token, id, zhuangtai}; only an unpaid order can be cancelled.
		s.registerUser("app/t_orders/channel_teacherOne2oneOrder", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("id", "order_id"));
			if (order == null) {
				return err(1, "订单不存在");
			}
			if (status(order) != 1) {
				return err(1, "只有待支付的订单可以取消");
			}
			order.put("zhuangtai", 5L);
			return ok("");
		});
		// SubmitTuiKuanTask: ShensuInfo{token, order_id, refund_case "1".."5", tk_case}; a paid one-to-one order, once.
		s.registerUser("student/money/apply_tuikuan", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("order_id"));
			if (order == null) {
				return err(1, "订单不存在");
			}
			if (!"1".equals(Store.text(order.get("class_type"))) || status(order) != 2) {
				return err(1, "该订单不能申请退款");
			}
			if (num(order.get("tuikuan_status")) != 0) {
				return err(1, "该订单已申请退款");
			}
			int reason = p.integer("refund_case");
			if (reason < 1 || reason > 5) {
				return err(1, "请选择退款原因");
			}
			order.put("tuikuan_status", 1L);
			order.put("refund_case", String.valueOf(reason));
			order.put("tk_case", p.str("tk_case"));
			return ok("");
		});
		// SubmitShensuTask: ShensuInfo{token, order_id, appeal_cause}; a paid order, once.
		s.registerUser("app/t_orders/appeal_write", (p, user) -> {
			Map<String, Object> order = Store.own(user, "orders", p.str("order_id"));
			if (order == null) {
				return err(1, "订单不存在");
			}
			int st = status(order);
			if (st < 2 || st > 4) {
				return err(1, "该订单不能申诉");
			}
			if (num(order.get("appeal_status")) != 0) {
				return err(1, "该订单已申诉");
			}
			if (p.str("appeal_cause").trim().isEmpty()) {
				return err(1, "请输入申诉理由");
			}
			order.put("appeal_status", 1L);
			order.put("appeal_cause", p.str("appeal_cause"));
			return ok("");
		});
		// WriteCreditTask: TeacherCreditInfo{token, order_id, to_userid, subject_or_order_name, subject_type order|yueke,
		// total_comment 3|2|1, devicetype, content, comment_info_1..3}; for "yueke" order_id is the yueke id.
		s.registerUser("app/t_comment/add_comment", (p, user) -> {
			String grade = p.str("total_comment");
			if (!grade.equals("1") && !grade.equals("2") && !grade.equals("3")) {
				return err(1, "请选择评价等级");
			}
			String[] stars = new String[3];
			for (int i = 0; i < 3; i++) {
				double v = num(p.str("comment_info_" + (i + 1)));
				if (v < 1 || v > 5) {
					return err(1, "请为每一项打分");
				}
				stars[i] = String.valueOf(Math.round(v));
			}
			String type = p.str("subject_type");
			Map<String, Object> target;
			String teacherId;
			String method;
			String name;
			if (type.equals("order")) {
				target = Store.own(user, "orders", p.str("order_id"));
				if (target == null) {
					return err(1, "订单不存在");
				}
				if (status(target) != 3) {
					return err(1, "该订单还不能评价");
				}
				teacherId = Store.text(target.get("teacher_id"));
				method = Store.text(target.get("teacher_method"));
				name = Store.text(target.get("class_title"));
			} else if (type.equals("yueke")) {
				target = Store.byId("yueke", p.str("order_id"));
				if (target == null || !Store.same(target.get("userid"), user.get("id"))) {
					return err(1, "约课不存在");
				}
				if (num(target.get("status")) != 4) {
					return err(1, "该课程还不能评价");
				}
				teacherId = Store.text(target.get("teacher_id"));
				method = Store.text(target.get("teachingmethods"));
				name = Store.text(target.get("one2one_name"));
			} else {
				return err(1, "评价类型错误");
			}
			if (num(target.get("student_comment_status")) != 0) {
				return err(1, "您已评价过");
			}
			target.put("student_comment_status", 1L);
			if (type.equals("order") && num(target.get("teacher_comment_status")) != 0) {
				target.put("zhuangtai", 4L);
			}
			String sub = p.str("subject_or_order_name");
			Store.add("comments", Store.row("to_userid", teacherId.isEmpty() ? p.str("to_userid") : teacherId,
					"userid", Store.text(user.get("id")), "username", nameOf(user),
					"headpic", Store.text(user.get("avatar")), "fileurl", Store.text(user.get("avatar")), "createtime", now(),
					"subject_or_order_name", sub.isEmpty() ? name : sub, "teacher_method", method, "total_comment", grade,
					"content", p.str("content"), "comment_info_1", stars[0], "comment_info_2", stars[1],
					"comment_info_3", stars[2], "subject_type", type, "order_id", p.str("order_id")));
			return ok("");
		});
	}

	/** A priced one-to-one purchase: subject, teacher, teaching way, hours and the package (null for custom hours). */
	static final class Quote {
		Map<String, Object> teacher, subject, way, bag;
		int hours;
		double price;
		String discount = "10";

		double total() {
			return Math.round(hours * price * Double.parseDouble(discount) / 10 * 100) / 100.0;
		}
	}

	/** Prices course_id + lessonway with either hours (whole, at least 1) or breakid (a package of that teacher); a String is the refusal. */
	@SuppressWarnings("unchecked")
	private static Object quote(Params p) {
		Quote q = new Quote();
		for (Map<String, Object> t : Store.list("teachers")) {
			for (Object o : asList(t.get("oneToOne"))) {
				if (o instanceof Map && Store.same(((Map<String, Object>) o).get("id"), p.str("course_id"))) {
					q.teacher = t;
					q.subject = (Map<String, Object>) o;
				}
			}
		}
		if (q.subject == null) {
			return "课程不存在";
		}
		for (Object o : asList(q.subject.get("teachMethods"))) {
			if (o instanceof Map && Store.same(((Map<String, Object>) o).get("tm_id"), p.str("lessonway"))) {
				q.way = (Map<String, Object>) o;
			}
		}
		if (q.way == null) {
			return "请选择上课方式";
		}
		q.price = num(q.way.get("price"));
		String breakid = p.str("breakid");
		if (!breakid.isEmpty() && !breakid.equals("0")) {
			for (Object o : asList(q.teacher.get("listBreaks"))) {
				if (o instanceof Map && Store.same(((Map<String, Object>) o).get("id"), breakid)) {
					q.bag = (Map<String, Object>) o;
				}
			}
			if (q.bag == null) {
				return "折扣包不存在";
			}
			q.hours = (int) num(q.bag.get("keshi"));
			q.discount = Store.text(q.bag.get("zhekou"));
			return q;
		}
		String hours = p.str("hours");
		if (!hours.matches("[0-9]+") || Integer.parseInt(hours) < 1) {
			return "请输入购买的课时数";
		}
		q.hours = Integer.parseInt(hours);
		return q;
	}

	private static Map<String, Object> oneToOneOrder(Quote q, Map<String, Object> user, Params p) {
		Map<String, Object> o = newOrder(user, q.teacher);
		String name = Store.text(q.subject.get("name"));
		String method = Store.text(q.way.get("fieldname"));
		o.putAll(Store.row("class_type", "1", "class_title", name, "one2one_name", name, "one2one_id", Store.text(q.subject.get("id")),
				"class_method", method, "teacher_method", method, "lessonway", Store.text(q.way.get("tm_id")),
				"breakid", q.bag == null ? "" : Store.text(q.bag.get("id")), "discount", q.discount,
				"price", money(q.price), "totalprice", money(q.hours * q.price), "yingfu_money", money(q.total()),
				"classhour", String.valueOf(q.hours), "classhour_shengyu", String.valueOf(q.hours),
				"shangkeren", p.str("shangkeren"), "liuyan", p.str("liuyan"), "address", p.str("address"),
				"teacher_address", Store.row("address", Store.text(q.teacher.get("address")), "x", Store.text(q.teacher.get("lat")),
						"y", Store.text(q.teacher.get("lng")))));
		return o;
	}

	private static Map<String, Object> classOrder(Map<String, Object> cls, Map<String, Object> user, Params p) {
		Map<String, Object> o = newOrder(user, Store.byId("teachers", cls.get("teacher_id")));
		String price = money(num(cls.get("now_price")));
		Object addr = cls.get("address");
		Map<?, ?> a = addr instanceof Map ? (Map<?, ?>) addr : null;
		o.putAll(Store.row("class_type", "2", "class_id", Store.text(cls.get("id")), "t_class_id", Store.text(cls.get("id")),
				"class_title", Store.text(cls.get("title")), "class_method", Store.text(cls.get("class_method")),
				"price", price, "totalprice", price, "yingfu_money", price,
				"classhour", Store.text(cls.get("hours")), "classhour_shengyu", Store.text(cls.get("hours")),
				"shangkeren", nameOf(user), "liuyan", p.str("liuyan"),
				"classInfo", Store.row("classNO", Store.text(cls.get("classNO")), "title", Store.text(cls.get("title")),
						"old_price", Store.text(cls.get("old_price")), "class_type", (long) num(cls.get("class_type")),
						"class_method", (long) num(cls.get("class_method")), "subject_name", Store.text(cls.get("subject_name")),
						"optimum_pop", Store.text(cls.get("optimum_pop")), "class_introduction", Store.text(cls.get("class_introduction")),
						"addressInfo", Store.row("address", a == null ? "" : Store.text(a.get("address")),
								"x", a == null ? "" : Store.text(a.get("x")), "y", a == null ? "" : Store.text(a.get("y"))))));
		return o;
	}

	/** The parts every new order shares: ids, number, time, status 0s, the teacher and the student. */
	private static Map<String, Object> newOrder(Map<String, Object> user, Map<String, Object> teacher) {
		String id = Store.nextId("orders");
		String no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", Integer.parseInt(id));
		return Store.row("id", id, "order_id", id, "orderNO", no, "userid", Store.text(user.get("id")),
				"teacher_id", teacher == null ? "" : Store.text(teacher.get("id")), "createtime", now(), "zhuangtai", 1L,
				"appeal_status", 0L, "tuikuan_status", 0L, "student_comment_status", 0L, "teacher_comment_status", 0L,
				"teacherInof", teacherInof(teacher), "studentInof", Store.row("id", Store.text(user.get("id")), "name", nameOf(user),
						"headpic", Store.text(user.get("avatar")), "mobile", Store.text(user.get("mobile"))));
	}

	private static Map<String, Object> teacherInof(Map<String, Object> t) {
		return Store.row("id", t == null ? "" : Store.text(t.get("id")), "name", t == null ? "" : Store.text(t.get("name")),
				"mobile", t == null ? "" : Store.text(t.get("mobile")), "headpic", t == null ? "" : Store.text(t.get("avatar")));
	}

	/** An order as the app reads it: every key present (also on rows other areas wrote), with the user's balance. */
	private static Map<String, Object> view(Map<String, Object> order, Map<String, Object> user) {
		Map<String, Object> d = Store.copy(order);
		for (String k : TEXT_KEYS) {
			d.put(k, Store.text(d.get(k)));
		}
		if (d.get("order_id").equals("")) {
			d.put("order_id", Store.text(d.get("id")));
		}
		for (String k : INT_KEYS) {
			d.put(k, (long) num(d.get(k)));
		}
		if (!(d.get("teacherInof") instanceof Map)) {
			d.put("teacherInof", teacherInof(Store.byId("teachers", d.get("teacher_id"))));
		}
		if (!(d.get("studentInof") instanceof Map)) {
			d.put("studentInof", Store.row("id", Store.text(user.get("id")), "name", nameOf(user),
					"headpic", Store.text(user.get("avatar")), "mobile", Store.text(user.get("mobile"))));
		}
		d.put("yue", money(num(user.get("yue"))));
		return d;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> classInfo(Map<String, Object> order) {
		Object c = order.get("classInfo");
		return c instanceof Map ? (Map<String, Object>) c : Store.row("classNO", "", "title", Store.text(order.get("class_title")),
				"old_price", "", "class_type", 0L, "class_method", (long) num(order.get("class_method")), "subject_name", "",
				"optimum_pop", "", "class_introduction", "", "addressInfo", Store.row("address", "", "x", "", "y", ""));
	}

	private static int status(Map<String, Object> order) {
		return (int) num(order.get("zhuangtai"));
	}

	private static String nameOf(Map<String, Object> user) {
		String n = Store.text(user.get("name"));
		return n.isEmpty() ? Store.text(user.get("mobile")) : n;
	}

	private static List<?> asList(Object o) {
		return o instanceof List ? (List<?>) o : new ArrayList<Object>();
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
