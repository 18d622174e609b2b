// Stand-in for the app's backend, written for this project: chat messages and system notices.
package standin;

import static standin.Store.now;
import static standin.BackendServer.envelope;
import static standin.BackendServer.err;
import static standin.BackendServer.notLoggedIn;
import static standin.BackendServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Chat between a student ("users") and a teacher ("teachers", who log in with their "token" field).
 * Friends: whom the caller has messages with, then the other side of the caller's "orders" (userid, teacher_id).
 * A message row of kind "messages": id, room ("min:max" of the two user ids), src_user_id, dst_user_id,
 * msg, msg_type (text|picture|voice), fileurl, spantime, create_time, flag ("0" unread, "1" read).
 * There is no push server: whoever plays it sends, after send_message, the broadcast the Baidu service would deliver
 * (action com.baidu.android.pushservice.action.MESSAGE, the JSON message in its "message" extra).
 */
final class ChatApi {

	/** Messages of the first page (msg_id "0") and of each older page. */
	static final int PAGE = 20;

	private ChatApi() {
	}

	static void register(BackendServer s) {
		// ChattingActivity.upLoadAllMsg: multipart form token, dst_user_id, devicetype, file_type, title, spantime, uploadfile.
		// data = the stored file's URL, "" for text (the app already shows its own text bubble).
		s.register("message/send_message", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String myId = Store.text(me.get("id"));
			String dst = p.str("dst_user_id");
			if (person(dst) == null || dst.equals(myId)) {
				return err(1, "聊天对象不存在");
			}
			String type = p.str("file_type");
			String msg = "";
			String fileurl = "";
			String spantime = "";
			if (type.equals("text")) {
				msg = p.str("title");
				if (msg.trim().isEmpty()) {
					return err(1, "消息内容不能为空");
				}
			} else if (type.equals("picture") || type.equals("voice")) {
				byte[] data = p.file("uploadfile");
				if (data == null || data.length == 0) {
					return err(1, "文件上传失败");
				}
				String ext = type.equals("voice") ? "amr" : extension(p.fileName("uploadfile"));
				fileurl = Store.putUpload(data, ext);
				if (type.equals("voice")) {
					spantime = p.str("spantime");
				}
			} else {
				return err(1, "消息类型错误");
			}
			Store.add("messages", Store.row("room", room(myId, dst), "src_user_id", myId, "dst_user_id", dst,
					"msg", msg, "msg_type", type, "fileurl", fileurl, "spantime", spantime,
					"create_time", now(), "flag", "0"));
			return ok(fileurl);
		});

		// SystemMsgTasks: {token}; errcode not read: data[]{id, type, content, create_time}
		s.register("message/actionGetCollectList", p -> {
			Map<String, Object> me = p.user();
			if (me == null) {
				return envelope(1, "请先登录", new ArrayList<Object>());
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : Store.list("notices")) {
				String to = Store.text(n.get("userid"));
				if (to.isEmpty() || to.equals(Store.text(me.get("id")))) {
					out.add(Store.row("id", Store.text(n.get("id")), "type", Store.text(n.get("type")),
							"content", Store.text(n.get("content")), "create_time", Store.text(n.get("create_time"))));
				}
			}
			return ok(out);
		});

		// GetChatRoomListTasks: {token}; one row per room the caller has messages in, newest first
		s.register("message/getRoomList", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String myId = Store.text(me.get("id"));
			Map<String, Map<String, Object>> rooms = new LinkedHashMap<String, Map<String, Object>>();
			List<Map<String, Object>> mine = mine(myId);
			for (int i = mine.size() - 1; i >= 0; i--) {
				Map<String, Object> m = mine.get(i);
				String room = Store.text(m.get("room"));
				Map<String, Object> r = rooms.get(room);
				if (r == null) {
					String other = other(m, myId);
					Map<String, Object> friend = person(other);
					r = Store.row("room", room, "send_id", other, "friend_name", name(friend),
							"friend_headpic", head(friend), "last_msg", Store.text(m.get("msg")),
							"last_msg_type", Store.text(m.get("msg_type")), "unread_count", 0,
							"create_time", Store.text(m.get("create_time")));
					rooms.put(room, r);
				}
				if (unreadFor(m, myId)) {
					r.put("unread_count", (Integer) r.get("unread_count") + 1);
				}
			}
			return ok(new ArrayList<Map<String, Object>>(rooms.values()));
		});

		// GetFriensListTasks: {token}; the people the caller has chatted with (latest first), then those
		// of the caller's orders (a student's teachers, a teacher's students): friend_id, friendname, headpic
		s.register("message/getFriendsList", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String myId = Store.text(me.get("id"));
			Set<String> ids = new LinkedHashSet<String>();
			List<Map<String, Object>> mine = mine(myId);
			for (int i = mine.size() - 1; i >= 0; i--) {
				ids.add(other(mine.get(i), myId));
			}
			boolean teacher = Store.userByToken(p.token()) == null;
			for (Map<String, Object> o : Store.list("orders")) {
				String student = Store.text(o.get("userid"));
				String t = Store.text(o.get("teacher_id"));
				if (teacher ? t.equals(myId) : student.equals(myId)) {
					ids.add(teacher ? student : t);
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String id : ids) {
				Map<String, Object> f = person(id);
				if (f != null) {
					out.add(Store.row("friend_id", id, "friendname", name(f), "headpic", head(f)));
				}
			}
			return ok(out);
		});

		// GetUnReadMessageTask: ChatSendVo{token, room, send_id, msg_id}. msg_id "0": every unread message
		// to the caller and at least the PAGE newest; otherwise up to PAGE messages older than msg_id.
		// Oldest first.
		s.register("message/getUnreadMessage", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String myId = Store.text(me.get("id"));
			String room = normalRoom(p.str("room"));
			if (!inRoom(room, myId)) {
				return err(1, "聊天房间不存在");
			}
			List<Map<String, Object>> all = Store.where("messages", "room", room);
			long before = number(p.str("msg_id"));
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			if (before <= 0) {
				int start = Math.max(0, all.size() - PAGE);
				for (int i = 0; i < start; i++) {
					if (unreadFor(all.get(i), myId)) {
						start = i;
						break;
					}
				}
				page.addAll(all.subList(start, all.size()));
			} else {
				for (Map<String, Object> m : all) {
					if (number(Store.text(m.get("id"))) < before) {
						page.add(m);
					}
				}
				page = page.subList(Math.max(0, page.size() - PAGE), page.size());
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : page) {
				out.add(view(m));
			}
			return ok(out);
		});

		// GetChatMsgTask (after a push): ChatSendVo{token, room, msg_id}; data = that one message
		s.register("message/getMessage", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String room = normalRoom(p.str("room"));
			Map<String, Object> m = Store.byId("messages", p.str("msg_id"));
			if (m == null || !inRoom(room, Store.text(me.get("id"))) || !room.equals(Store.text(m.get("room")))) {
				return err(1, "消息不存在");
			}
			return ok(view(m));
		});

		// ConfirmMsgTask: ConfimMsgVo{token, friend_id, my_id, last_msg_id} (the two ids of a received message,
		// either way round): marks read the caller's messages of that room up to last_msg_id
		s.register("message/confirmMessage", p -> {
			Map<String, Object> me = party(p.token());
			if (me == null) {
				return notLoggedIn();
			}
			String myId = Store.text(me.get("id"));
			String room = room(p.str("my_id"), p.str("friend_id"));
			long last = number(p.str("last_msg_id"));
			if (!inRoom(room, myId) || last <= 0) {
				return err(1, "消息不存在");
			}
			for (Map<String, Object> m : Store.where("messages", "room", room)) {
				if (unreadFor(m, myId) && number(Store.text(m.get("id"))) <= last) {
					m.put("flag", "1");
				}
			}
			return ok("");
		});
	}

	/** The student or teacher a token belongs to, or null. */
	static Map<String, Object> party(String token) {
		Map<String, Object> u = Store.userByToken(token);
		if (u == null && token != null && !token.isEmpty()) {
			u = Store.find("teachers", "token", token);
		}
		return u;
	}

	/** The student or teacher with this id, or null. */
	static Map<String, Object> person(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		Map<String, Object> u = Store.byId("users", id);
		return u != null ? u : Store.byId("teachers", id);
	}

	private static String name(Map<String, Object> person) {
		if (person == null) {
			return "";
		}
		String nick = Store.text(person.get("username"));
		return nick.isEmpty() ? Store.text(person.get("name")) : nick;
	}

	private static String head(Map<String, Object> person) {
		return person == null ? "" : Store.text(person.get("avatar"));
	}

	/** The room of two user ids: "min:max" by number, as CustomerUtil.getChatRoomId builds it. */
	static String room(String a, String b) {
		long x = number(a);
		long y = number(b);
		return Math.min(x, y) + ":" + Math.max(x, y);
	}

	private static String normalRoom(String room) {
		String[] ids = room.split(":");
		return ids.length == 2 ? room(ids[0].trim(), ids[1].trim()) : room;
	}

	private static boolean inRoom(String room, String id) {
		String[] ids = room.split(":");
		return ids.length == 2 && !id.isEmpty() && (ids[0].equals(id) || ids[1].equals(id));
	}

	/** The messages the user sent or received, oldest first. */
	private static List<Map<String, Object>> mine(String id) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : Store.list("messages")) {
			if (id.equals(Store.text(m.get("src_user_id"))) || id.equals(Store.text(m.get("dst_user_id")))) {
				out.add(m);
			}
		}
		return out;
	}

	private static String other(Map<String, Object> m, String myId) {
		String src = Store.text(m.get("src_user_id"));
		return src.equals(myId) ? Store.text(m.get("dst_user_id")) : src;
	}

	private static boolean unreadFor(Map<String, Object> m, String id) {
		return id.equals(Store.text(m.get("dst_user_id"))) && !"1".equals(Store.text(m.get("flag")));
	}

	/** A message as the app reads it (GetUnReadMessageTask.getChatMessage). */
	private static Map<String, Object> view(Map<String, Object> m) {
		Map<String, Object> src = person(Store.text(m.get("src_user_id")));
		Map<String, Object> dst = person(Store.text(m.get("dst_user_id")));
		return Store.row("msg_id", Store.text(m.get("id")), "src_user_id", Store.text(m.get("src_user_id")),
				"dst_user_id", Store.text(m.get("dst_user_id")), "msg", Store.text(m.get("msg")),
				"msg_type", Store.text(m.get("msg_type")), "fileurl", Store.text(m.get("fileurl")),
				"create_time", Store.text(m.get("create_time")), "flag", Store.text(m.get("flag")),
				"spantime", Store.text(m.get("spantime")), "src_user_name", name(src), "src_user_headpic", head(src),
				"dst_user_name", name(dst), "dst_user_headpic", head(dst));
	}

	private static long number(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String extension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		return ext.matches("[a-z0-9]{1,5}") ? ext : "png";
	}
}
