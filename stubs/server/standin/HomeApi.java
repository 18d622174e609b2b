// Stand-in for the app's backend, written for this project: home screen, categories, search, teachers, class details, videos, collections.
package standin;

import static standin.Store.num;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.BackendServer.err;
import static standin.BackendServer.ok;

/**
 * Collections are rows of "collections": {id, userid, teacher_id, createtime}.
 * (student/users/getMyteachers and student/users/actionGetCollectList belong to the timetable and settings areas.)
 */
final class HomeApi {

	/** Page size of list_commentAll (the app sends no limit). */
	static final int COMMENT_PAGE = 10;

	private HomeApi() {
	}

	static void register(BackendServer s) {
		// GetClassificationTask / SecondClassificationTask: ClassificationInfo{parentid, levels, limit, start}; errcode not read
		s.register("categorys/getCategoryList", p -> {
			String parent = String.valueOf(p.integer("parentid"));
			int levels = p.integer("levels");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.list("categories")) {
				if (Store.text(c.get("parentid")).equals(parent) && num(c.get("levels")) == levels) {
					out.add(Store.copy(c));
				}
			}
			out.sort(Comparator.comparingDouble(c -> num(c.get("shunxu"))));
			return ok(page(out, p.integer("start"), p.integer("limit")));
		});
		// SearchTasks: SearchInputInfo{start, limit, lng, lat, region, sort, type, first_sub, second_sub, third_sub, key}
		s.register("categorys/searchTeacherByCaegory", p -> {
			String category = p.str("third_sub", "second_sub", "first_sub");
			String key = p.str("key").trim();
			double low = -1;
			double high = Double.MAX_VALUE;
			String region = p.str("region");
			if (!region.isEmpty()) {
				String[] r = region.split("-", -1);
				try {
					low = Double.parseDouble(r[0]);
					high = Double.parseDouble(r[1]);
				} catch (RuntimeException e) {
					return err(1, "价格区间有误");
				}
			}
			double[] here = location(p.str("lng"), p.str("lat"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Store.list("teachers")) {
				if (p.str("type").equals("1") && !category.isEmpty() && !inCategory(t, category)) {
					continue;
				}
				if (!key.isEmpty() && !(Store.text(t.get("name")) + "|" + Store.text(t.get("tedian")) + "|"
						+ Store.text(t.get("shenfen")) + "|" + Store.text(t.get("introduce"))).contains(key)) {
					continue;
				}
				// a price range keeps the teachers whose prices reach into it
				if (num(t.get("min_price")) > high || num(t.get("max_price")) < low) {
					continue;
				}
				found.add(t);
			}
			found.sort(order(p.str("sort")));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : page(found, p.integer("start"), p.integer("limit"))) {
				out.add(Store.row("id", Store.text(t.get("id")), "name", t.get("name"), "jiaoling", t.get("jiaoling"),
						"tedian", t.get("tedian"), "shenfen", t.get("shenfen"), "avatar", t.get("avatar"),
						"total_authentication", t.get("total_authentication"), "mobile", t.get("mobile"),
						"min_price", t.get("min_price"), "max_price", t.get("max_price"),
						// metres as a whole number, or "null" without a location (TeacherListAdapter)
						"distance", here == null ? "null" : String.valueOf(metres(here, t))));
			}
			return ok(out);
		});
		// TeacherHomePageTask: CustomerTYInfo{user_id, token (may be "")}; each visit counts
		s.register("categorys/getTeacherById", p -> {
			Map<String, Object> t = Store.byId("teachers", p.str("user_id"));
			if (t == null) {
				return err(1, "该老师不存在");
			}
			t.put("hits", String.valueOf((long) num(t.get("hits")) + 1));
			Map<String, Object> data = Store.copy(t);
			Map<String, Object> user = p.user();
			data.put("iscollect", user != null && collection(user, t) != null ? 1 : 0);
			List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.where("classes", "teacher_id", t.get("id"))) {
				Object addr = c.get("address");
				classes.add(Store.row("id", Store.text(c.get("id")), "title", c.get("title"), "now_price", c.get("now_price"),
						"class_method", c.get("class_method"), "plan_title", c.get("plan_title"),
						"student_count", c.get("student_count"), "registeredStudentCount", c.get("registeredStudentCount"),
						"hours", c.get("hours"), "address_info", Store.row("address",
								addr instanceof Map ? Store.text(((Map<?, ?>) addr).get("address")) : "")));
			}
			data.put("classList", classes);
			List<Map<String, Object>> comments = comments(Store.text(t.get("id")));
			data.put("commentList", comments);
			int good = 0;
			for (Map<String, Object> c : comments) {
				good += Store.text(c.get("total_comment")).equals("3") ? 1 : 0;
			}
			data.put("total_comment", String.valueOf(comments.size()));
			data.put("total_goodcomment", String.valueOf(good));
			return ok(data);
		});
		// RecommendTeacherTask (no parameters)
		s.register("classvideo/list_classvideo", p -> ok(Store.copy(Store.list("classvideos"))));
		// GetVideoListTask (no parameters)
		s.register("classvideo/list_one2onevideo", p -> ok(Store.copy(Store.list("one2onevideos"))));
		// GetCityTasks (no parameters); errcode not read
		s.register("student/courses/get_countryCity", p -> ok(Store.copy(Store.list("countries"))));
		// ClssDetailTask: CustomerTYInfo{course_id}
		s.register("student/courses/getClassCourseDetail", p -> {
			Map<String, Object> c = Store.byId("classes", p.str("course_id"));
			if (c == null) {
				return err(1, "该课程不存在");
			}
			Map<String, Object> course = Store.copy(c);
			course.put("hasPayments", c.get("registeredStudentCount")); // the live count, as the teacher page's
			Map<String, Object> data = Store.row("course", course,
					"teacher", Store.row("id", Store.text(c.get("teacher_id")), "name", c.get("teacher_name")),
					"photos", course.remove("photos"), "address", course.remove("address"),
					"plan", course.remove("plan"), "plan_details", course.remove("plan_details"));
			return ok(data);
		});
		// OrganizitionActivity's WebView (a teacher's organization.url, .../org/<id>): the organisation's name, then a
		// link for each of its teachers (?teacher_id=) and their classes (?course_id=), the forms the activity acts on.
		s.register("org", p -> {
			String id = p.segments.isEmpty() ? "" : p.segments.get(0);
			String here = "/index.php/org/" + id;
			String name = "该机构不存在";
			StringBuilder links = new StringBuilder();
			for (Map<String, Object> t : Store.list("teachers")) {
				Object org = t.get("organization");
				if (org instanceof Map && Store.text(((Map<?, ?>) org).get("id")).equals(id)) {
					name = Store.text(((Map<?, ?>) org).get("name"));
					links.append("<li><a href=\"" + here + "?teacher_id=").append(Store.text(t.get("id"))).append("\">")
							.append(Store.text(t.get("name"))).append("</a></li>");
					for (Map<String, Object> c : Store.where("classes", "teacher_id", t.get("id"))) {
						links.append("<li><a href=\"" + here + "?course_id=").append(Store.text(c.get("id"))).append("\">")
								.append(Store.text(c.get("title"))).append("</a></li>");
					}
				}
			}
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
					+ name + "</h1><ul>" + links + "</ul></body></html>";
		});
		// SaveTeacherTask: CustomerTYInfo{user_id = teacher id, token}; collects, or un-collects when collected
		s.registerUser("student/users/actionCollectTeacher", (p, user) -> {
			Map<String, Object> t = Store.byId("teachers", p.str("user_id"));
			if (t == null) {
				return err(1, "该老师不存在");
			}
			Map<String, Object> row = collection(user, t);
			if (row != null) {
				Store.list("collections").remove(row);
				return ok(Store.row("iscollect", 0));
			}
			Store.add("collections", Store.row("userid", Store.text(user.get("id")), "teacher_id", Store.text(t.get("id")),
					"createtime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
			return ok(Store.row("iscollect", 1));
		});
		// GetTeacherAllCreditTsk: MoreCreditModle{token, teacher_id, last_id ("0" = first page)}; errcode not read, newest first
		s.register("app/t_comment/list_commentAll", p -> {
			long last = (long) num(p.str("last_id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : comments(p.str("teacher_id"))) {
				if (out.size() < COMMENT_PAGE && (last <= 0 || num(c.get("id")) < last)) {
					out.add(c);
				}
			}
			return ok(out);
		});
	}

	/** The comments about a teacher as the app reads them, newest (highest id) first. */
	private static List<Map<String, Object>> comments(String teacherId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.where("comments", "to_userid", teacherId)) {
			Map<String, Object> r = Store.row("id", Store.text(c.get("id")));
			for (String k : new String[] {"username", "createtime", "subject_or_order_name", "teacher_method", "total_comment",
					"content", "fileurl", "headpic", "comment_info_1", "comment_info_2", "comment_info_3"}) {
				r.put(k, Store.text(c.get(k)));
			}
			out.add(r);
		}
		out.sort(Comparator.comparingDouble((Map<String, Object> c) -> num(c.get("id"))).reversed());
		return out;
	}

	private static Map<String, Object> collection(Map<String, Object> user, Map<String, Object> teacher) {
		for (Map<String, Object> r : Store.where("collections", "userid", user.get("id"))) {
			if (Store.same(r.get("teacher_id"), teacher.get("id"))) {
				return r;
			}
		}
		return null;
	}

	private static boolean inCategory(Map<String, Object> t, String category) {
		Object ids = t.get("category_ids");
		if (ids instanceof List) {
			for (Object id : (List<?>) ids) {
				if (Store.text(id).equals(category)) {
					return true;
				}
			}
		}
		return false;
	}

	/** popular: most visits; comment: best average rating (3 good .. 1 low); price_asc / price_desc: by lowest price. */
	private static Comparator<Map<String, Object>> order(String sort) {
		Comparator<Map<String, Object>> byId = Comparator.comparingDouble(t -> num(t.get("id")));
		switch (sort) {
		case "comment":
			return Comparator.comparingDouble((Map<String, Object> t) -> -rating(t)).thenComparing(byId);
		case "price_asc":
			return Comparator.comparingDouble((Map<String, Object> t) -> num(t.get("min_price"))).thenComparing(byId);
		case "price_desc":
			return Comparator.comparingDouble((Map<String, Object> t) -> -num(t.get("min_price"))).thenComparing(byId);
		default:
			return Comparator.comparingDouble((Map<String, Object> t) -> -num(t.get("hits"))).thenComparing(byId);
		}
	}

	private static double rating(Map<String, Object> t) {
		double sum = 0;
		int n = 0;
		for (Map<String, Object> c : Store.where("comments", "to_userid", t.get("id"))) {
			sum += num(c.get("total_comment"));
			n++;
		}
		return n == 0 ? 0 : sum / n;
	}

	/** {lng, lat} of a sent location, or null when none was sent (empty, not a number, or 0,0). */
	static double[] location(String lng, String lat) {
		try {
			double x = Double.parseDouble(lng);
			double y = Double.parseDouble(lat);
			return x == 0 && y == 0 ? null : new double[] {x, y};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in whole metres from a location to a teacher's lng/lat. */
	static long metres(double[] here, Map<String, Object> t) {
		double lat1 = Math.toRadians(here[1]);
		double lat2 = Math.toRadians(num(t.get("lat")));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(num(t.get("lng")) - here[0]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** The rows from offset start, at most limit of them (limit 0 = all). */
	private static <T> List<T> page(List<T> rows, int start, int limit) {
		int from = Math.min(Math.max(start, 0), rows.size());
		int to = limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit);
		return new ArrayList<T>(rows.subList(from, to));
	}
}
