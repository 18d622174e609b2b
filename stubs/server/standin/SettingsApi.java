// Stand-in for the app's backend, written for this project: profile, avatar upload, my reviews, collected teachers, feedback.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.BackendServer.envelope;
import static standin.BackendServer.err;
import static standin.BackendServer.ok;

final class SettingsApi {

	/** The profile keys updateUser saves; student_login answers them from the same user row. */
	private static final String[] PROFILE = {"username", "name", "sex", "dob", "city"};

	private SettingsApi() {
	}

	static void register(BackendServer s) {
		// UserInfoActivity.upLoadPic: multipart POST, path segment {token}, file part "uploadfile".
		// No envelope: the app reads the top-level "avatar" (the URL; "" means failed).
		s.register("student/users/uploadFile", p -> {
			Map<String, Object> user = p.user();
			byte[] data = p.file("uploadfile");
			if (user == null) {
				return avatar(1, "请先登录", "");
			}
			if (data == null || data.length == 0) {
				return avatar(1, "请选择图片", "");
			}
			boolean png = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P';
			String name = p.fileName("uploadfile");
			String ext = png ? "png" : name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
			String url = Store.putUpload(data, ext);
			user.put("avatar", url);
			return avatar(0, "", url);
		});
		// UpdateUserInfoTask: UserInfo{token, username, name, sex, dob, city}; a key left out keeps its value.
		s.registerUser("student/users/updateUser", (p, user) -> {
			for (String k : PROFILE) {
				if (p.has(k)) {
					user.put(k, p.str(k));
				}
			}
			return ok("");
		});
		// GetUserCreditTasks: TeacherCreditInfo{token, type="1"}; errcode not read: the comments this user wrote, newest first.
		s.register("app/t_comment/list_comment", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			if (user == null) {
				return envelope(1, "请先登录", out);
			}
			for (Map<String, Object> c : Store.where("comments", "userid", user.get("id"))) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"id", "createtime", "subject_or_order_name", "teacher_method", "total_comment",
						"content", "fileurl", "comment_info_1", "comment_info_2", "comment_info_3", "username"}) {
					d.put(k, Store.text(c.get(k)));
				}
				if (d.get("username").equals("")) {
					d.put("username", Store.text(user.get("username")));
				}
				out.add(0, d);
			}
			return ok(out);
		});
		// GetUserCollectTask: {token}; errcode not read: the teachers of this user's "collections" rows {userid, teacher_id}.
		s.register("student/users/actionGetCollectList", p -> {
			Map<String, Object> user = p.user();
			List<Object> out = new ArrayList<Object>();
			if (user == null) {
				return envelope(1, "请先登录", out);
			}
			for (Map<String, Object> c : Store.where("collections", "userid", user.get("id"))) {
				Map<String, Object> t = Store.byId("teachers", c.get("teacher_id"));
				if (t == null) {
					continue;
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				for (String k : new String[] {"id", "name", "jiaoling", "tedian", "introduce", "avatar", "total_authentication"}) {
					d.put(k, Store.text(t.get(k)));
				}
				out.add(d);
			}
			return ok(out);
		});
		// UploadFeedbackTask: FeedbackInfo{token, content, contact}; a guest (no token) may send feedback too.
		s.register("users/submit_suggestion", p -> {
			Map<String, Object> user = p.user();
			if (user == null && !p.token().isEmpty()) {
				return BackendServer.notLoggedIn();
			}
			String content = p.str("content");
			String contact = p.str("contact");
			if (content.trim().isEmpty()) {
				return err(1, "反馈内容不能为空");
			}
			if (contact.trim().isEmpty()) {
				return err(1, "请留下联系方式");
			}
			if (content.trim().length() > 250) {
				return err(1, "反馈内容不能超过250字");
			}
			Store.add("suggestions", Store.row("userid", user == null ? "" : Store.text(user.get("id")), "content", content,
					"contact", contact, "createtime", Store.now()));
			return ok("");
		});
	}

	private static Map<String, Object> avatar(int code, String desc, String url) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errcode", code);
		m.put("errdesc", desc);
		m.put("avatar", url);
		return m;
	}
}
