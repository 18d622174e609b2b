// Shared steps of the chat tests, written for this project: a teacher's side of the chat and the push service.
package com.telvetra.iyoga.student.chat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;

import standin.Store;

/**
 * Base of the chat tests. ROOM is the teacher's id, a colon, then the student's id: the room
 * string the pushes carry for this chat.
 */
abstract class ChatTestBase extends AppTestBase {

	static final String ME = "1001";
	static final String TEACHER = "11";
	/**
	 * A push whose room names this pair is the open chat's. The reversed form "1001:11" is
	 * accepted too (see olderPageAndReversedRoomId).
	 */
	static final String ROOM = "11:1001";

	@Before
	public void resetChatStatics() {
		// static in the app, so a screen of an earlier test would still listen
		MyPushMessageReceiver.bindListeners.clear();
		MyPushMessageReceiver.msgListeners.clear();
		MyPushMessageReceiver.systemListeners.clear();
		// The recording state and time are statics too. A test that stopped mid-recording would
		// leave them set for the next one.
		UserContants.RECODE_STATE = UserContants.RECORD_NO;
		UserContants.recodeTime = 0;
		// the last tap's time on Robolectric's clock, which starts again with every test
		try {
			// The field is private and static, so it is reached by reflection with a null target.
			// Setting it to 0 leaves no time from an earlier test ahead of the restarted clock.
			java.lang.reflect.Field f = NetWorkUtils.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			// A renamed or removed field fails every chat test instead of letting stale tap times
			// through.
			throw new AssertionError(e);
		}
	}

	/** The chat tab of the menu, with its room list loaded (the user is logged in). */
	protected Activity chatTab() {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Activity chat = tab(menu, "chat");
		ListView rooms = chat.findViewById(R.id.friendslist);
		// Both conditions are needed: an adapter alone does not show that the room list request
		// was made.
		waitFor(() -> rooms.getAdapter() != null && requested("message/getRoomList"));
		settle(100);
		return chat;
	}

	/** The teacher sends a message through message/send_message, as the teacher's app does; returns its msg_id. */
	protected static String teacherSends(String teacherId, String to, String type, String text, byte[] file, String spantime) {
		// The teacher's own token makes the server store the teacher as the sender.
		String token = Store.text(Store.byId("teachers", teacherId).get("token"));
		// The boundary must not occur in any field value or file. The test data never contains it.
		String boundary = "chatboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			String[][] fields = {{"token", token}, {"dst_user_id", to}, {"devicetype", "3"}, {"file_type", type},
					{"title", text}, {"spantime", spantime}};
			for (String[] f : fields) {
				// Each part is dashes, the boundary, CRLF, its header, a blank line, the value,
				// then CRLF.
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1]
						+ "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			// Only voice sends carry a file. A null file leaves the form with its text fields
			// alone.
			if (file != null) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadfile\"; filename=\"v.amr\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(file);
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// The closing delimiter ends in two extra dashes. Without it the body is an unfinished
			// multipart form.
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			HttpURLConnection c = (HttpURLConnection) new URL(
					"http://www.yogachat.example/index.php/message/send_message/").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toByteArray());
			}
			try (InputStream in = c.getInputStream()) {
				JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				// The server's whole answer is the failure message, so a refused send shows why.
				// Only errcode 0 passes.
				assertEquals(answer.toString(), 0, answer.getInt("errcode"));
			}
		} catch (IOException | org.json.JSONException e) {
			throw new AssertionError(e);
		}
		// The id is that of the last stored message. This holds only if the send appended one row
		// and nothing else wrote in between.
		List<Map<String, Object>> all = Store.list("messages");
		return Store.text(all.get(all.size() - 1).get("id"));
	}

	/** The teacher's text, followed by the push the service delivers to the student. */
	protected String teacherReplies(String text) {
		String id = teacherSends(TEACHER, ME, "text", text, null, "");
		// The JSON is built by joining strings, so the text must hold no quote or backslash.
		push("{\"type\":\"chat\",\"room\":\"" + ROOM + "\",\"msg_id\":\"" + id + "\",\"title\":\"" + text + "\"}");
		return id;
	}

	/** A push message broadcast as the Baidu service delivers it. */
	protected void push(String message) {
		Intent i = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// The package keeps the broadcast to this app's receiver.
		i.setPackage(context().getPackageName());
		i.putExtra("message", message);
		context().sendBroadcast(i);
		// Runs the work the receiver posted, so callers can check its effect at once.
		idle();
	}

	protected static boolean requested(String route) {
		return count(route) > 0;
	}

	protected static int count(String route) {
		int n = 0;
		for (String r : standin.BackendServer.requests()) {
			// Matches the route only as a whole word: between spaces, or at the end of the request
			// line.
			if (r.contains(" " + route + " ") || r.endsWith(" " + route)) {
				n++;
			}
		}
		return n;
	}

	/** Row i (0 = first data row) of a list with the pull-down header, drawn by its adapter. */
	protected static View row(ListView list, int i) {
		// Adapter positions count the header rows too. With one header, data row 0 is position 1.
		// A null convertView draws a fresh view, not the one on screen.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Taps row i (0 = first data row) of a list with the pull-down header. */
	protected static void tapRow(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		// Passes the adapter's item id, so the listener gets the same values as a real tap.
		list.performItemClick(row(list, i), pos, list.getAdapter().getItemId(pos));
	}

	protected static Map<String, Object> message(String id) {
		return Store.byId("messages", id);
	}
}
