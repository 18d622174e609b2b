// Tests of the chat screen (messages by text, picture and voice, pushed messages), written for this project.
package com.telvetra.iyoga.student.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.chat.tasks.AudioRecorder;
import com.telvetra.iyoga.student.http.UserContants;

import standin.BackendServer;
import standin.Store;

/**
 * Drives the chat screen under Robolectric. Each test logs in, seeds messages by posting them as a
 * teacher through the shared send helper, and opens the conversation from the chat tab's room
 * list. It then compares the bubbles in the chat list with the rows the Store holds. Pushes are
 * broadcast as the push service would deliver them. Whether the screen fetched a pushed message or
 * posted a notification is read from the requests BackendServer recorded. Touches, the camera
 * result and playback are simulated with Robolectric shadows. The recorder is reached by
 * reflection so the test can write the file it records into.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest extends ChatTestBase {

	/** The chat with teacher 11 opened from the chat tab's room list, its messages loaded. */
	private ChattingActivity openChat() {
		Activity tab = chatTab();
		ListView rooms = tab.findViewById(R.id.friendslist);
		// The loop has no upper bound, so it relies on a room row named after the teacher being in
		// the list. The row is found by its shown name, not its position, so the room list's order
		// does not matter.
		for (int i = 0; ; i++) {
			if (text(row(rooms, i), R.id.chat_friend_name).equals("林静")) {
				tapRow(rooms, i);
				break;
			}
		}
		// Builds and sets up the activity that the row tap started from the tab.
		ChattingActivity chat = (ChattingActivity) next(tab).setup().get();
		// Waiting for confirmMessage as well as the bubbles means the read flags are already
		// written when a test checks them.
		waitFor(() -> bubbles(chat) > 0 && requested("message/confirmMessage"));
		settle(100);
		return chat;
	}

	private static ListView list(Activity chat) {
		return chat.findViewById(R.id.chatlist);
	}

	private static int bubbles(Activity chat) {
		ListView l = list(chat);
		// The adapter's count includes the pull-down header, so the header views are subtracted. A
		// list with no adapter yet counts as zero, which lets the waits poll before the first load
		// ends.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount();
	}

	private static View bubble(Activity chat, int i) {
		return row(list(chat), i);
	}

	/** Chatting by text: unread messages shown and confirmed, an empty text refused, a text sent, a reply pushed and shown; a send the server never gets is told. */
	@Test
	public void textChatWithTeacher() {
		loginDemo();
		// Both messages are sent before the chat opens, so they are still unread and are loaded
		// and confirmed by the opening.
		String first = teacherSends(TEACHER, ME, "text", "你好", null, "");
		String second = teacherSends(TEACHER, ME, "text", "明天上课吗", null, "");
		ChattingActivity chat = openChat();

		assertEquals("林静", ((TextView) chat.findViewById(R.id.id_nickname)).getText().toString());
		assertEquals(2, bubbles(chat));
		assertEquals("你好", text(bubble(chat, 0), R.id.chat_content));
		// A flag of "1" is what the confirmation on opening writes to each unread message.
		assertEquals("1", Store.text(message(first).get("flag")));
		assertEquals("1", Store.text(message(second).get("flag")));

		EditText input = chat.findViewById(R.id.id_chat_msg);
		// With the field empty, the send only toasts. The count below shows that no request left,
		// after settle gave one time to go out.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(chat.getString(R.string.text_input_empty_alert), ShadowToast.getTextOfLatestToast());
		settle(100);
		assertEquals(2, count("message/send_message")); // the teacher's two

		input.setText("去的");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The field is cleared and the bubble added before the server answers. The wait on the
		// Store then lets the send reach the server.
		assertEquals("", input.getText().toString());
		assertEquals(3, bubbles(chat));
		waitFor(() -> Store.list("messages").size() == 3);
		settle(100);
		assertEquals(3, bubbles(chat)); // the server's answer adds no second bubble for a text
		// Index 2 because the teacher's two messages are stored first.
		Map<String, Object> sent = Store.list("messages").get(2);
		assertEquals(ME, sent.get("src_user_id"));
		assertEquals(TEACHER, sent.get("dst_user_id"));
		assertEquals("去的", sent.get("msg"));
		assertEquals("去的", text(bubble(chat, 2), R.id.chat_content));

		// teacherReplies stores the message and pushes it for ROOM, so the open screen fetches it,
		// shows it as bubble 3 and confirms it.
		String reply = teacherReplies("好的，九点见");
		waitFor(() -> bubbles(chat) == 4 && "1".equals(Store.text(message(reply).get("flag"))));
		assertEquals("好的，九点见", text(bubble(chat, 3), R.id.chat_content));

		// With the server stopped, the next send fails to connect and the screen shows its
		// connection failure toast.
		BackendServer.stop();
		input.setText("收到");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> "服务器连接失败了,请稍后再试哦".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Chatting by picture and voice: a photo taken, a voice recorded and sent; a received voice played. */
	@Test
	public void pictureAndVoiceMessages() throws Exception {
		loginDemo();
		teacherSends(TEACHER, ME, "text", "你好", null, "");
		ChattingActivity chat = openChat();

		// Taking a photo needs mounted external storage. The short-recording test removes the card
		// to see the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chat.findViewById(R.id.add_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_pic).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivity();
		// The camera's answer carries an 8x8 bitmap under "data". receiveResult delivers it as the
		// result of the intent the camera button started.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, photo);
		waitFor(() -> bubbles(chat) == 2);
		Map<String, Object> picture = Store.list("messages").get(1);
		assertEquals("picture", picture.get("msg_type"));
		// The stored file URL shows that the picture was uploaded before the message was sent.
		assertTrue(Store.text(picture.get("fileurl")).startsWith("http://www.yogaapp.example/static/upload/"));
		assertEquals(View.VISIBLE, bubble(chat, 1).findViewById(R.id.image).getVisibility());

		chat.findViewById(R.id.sound_btn).performClick();
		View record = chat.findViewById(R.id.btn_rcd);
		assertEquals(View.VISIBLE, record.getVisibility());
		// Pressing the record button starts a recording and shows the level dialog, whose level
		// text starts at 1/7.
		touch(record, MotionEvent.ACTION_DOWN);
		Dialog level = ShadowDialog.getLatestDialog();
		assertTrue(level.isShowing());
		assertEquals("1/7", ((TextView) level.findViewById(R.id.voice_level_text)).getText().toString());
		// recodeTime grows with Robolectric's clock. Waiting past 1.2 seconds clears the
		// one-second minimum, so the release sends the recording instead of refusing it.
		waitFor(() -> UserContants.recodeTime >= 1.2);
		// what the microphone wrote into the recorder's file
		Files.write(new File(recorder(chat).getPath()).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0});
		// Releasing dismisses the level dialog and uploads the file as a voice message.
		touch(record, MotionEvent.ACTION_UP);
		assertFalse(level.isShowing());
		waitFor(() -> bubbles(chat) == 3);
		Map<String, Object> voice = Store.list("messages").get(2);
		assertEquals("voice", voice.get("msg_type"));
		assertTrue(Store.text(voice.get("fileurl")).endsWith(".amr"));
		// spantime holds the recorded length, just over a second here.
		assertTrue(Store.text(voice.get("spantime")).startsWith("1."));
		assertEquals(View.VISIBLE, bubble(chat, 2).findViewById(R.id.sound).getVisibility());

		// held down to the longest recording: it stops and is sent without the release
		touch(record, MotionEvent.ACTION_DOWN);
		waitFor(() -> UserContants.recodeTime >= 0.2);
		Files.write(new File(recorder(chat).getPath()).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1});
		// Writing MAX_TIME on each poll puts the recording at its longest. The screen then sends
		// it while the finger is still down.
		waitFor(() -> {
			UserContants.recodeTime = UserContants.MAX_TIME; // as long as a recording may be
			return bubbles(chat) == 4;
		});
		// The late release must not send a second time. The settle and the count of 4 check that.
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("voice", Store.list("messages").get(3).get("msg_type"));
		settle(300);
		assertEquals(4, bubbles(chat));

		// A voice from the teacher: a three-byte upload with spantime 3.5.
		String heard = teacherSends(TEACHER, ME, "voice", "", new byte[] {1, 2, 3}, "3.5");
		push("{\"type\":\"chat\",\"room\":\"" + ROOM + "\",\"msg_id\":\"" + heard + "\",\"title\":\"[语音]\"}");
		waitFor(() -> bubbles(chat) == 5);
		String url = Store.text(message(heard).get("fileurl"));
		// MediaInfo(3500, 0) is a 3500 ms clip with no preparation delay. Registering it for the
		// message's URL lets the shadow player load that source.
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(3500, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
		// A one-slot array, because the lambda cannot assign a local variable. It captures the
		// shadow of the player that the tap creates.
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
		TextView sound = bubble(chat, 4).findViewById(R.id.sound);
		// The bubble shows the spantime followed by a closing quote mark.
		assertEquals("3.5”", sound.getText().toString());
		sound.performClick();
		idle();
		assertSame(media, player[0].getMediaInfo());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
	}

	/** A recording shorter than a second is refused; without a mounted card a photo is refused. */
	@Test
	public void shortRecordingAndMissingCardRefused() {
		loginDemo();
		teacherSends(TEACHER, ME, "text", "你好", null, "");
		ChattingActivity chat = openChat();
		chat.findViewById(R.id.sound_btn).performClick();
		View record = chat.findViewById(R.id.btn_rcd);
		// Down then up at once leaves recodeTime at the 0 set before each test. That is under a
		// second, so the recording is refused with a toast.
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(chat.getString(R.string.record_time_short_alert), ShadowToast.getTextOfLatestToast());

		// With the card removed, the camera still starts and returns a bitmap, but the result is
		// refused with a toast and nothing is sent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		chat.findViewById(R.id.add_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_pic).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(chat.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(1, count("message/send_message")); // the teacher's
		assertEquals(1, bubbles(chat));
	}

	/**
	 * Unread messages are confirmed once, on opening: a pull-down loads the older page above without
	 * confirming again. A push for the same room written the other way round is still this room's.
	 */
	@Test
	public void olderPageAndReversedRoomId() {
		loginDemo();
		// 25 messages, more than the first page shows.
		for (int i = 1; i <= 25; i++) {
			teacherSends(TEACHER, ME, "text", "消息" + i, null, "");
		}
		Store.list("messages").get(0).put("flag", "1"); // read before: 24 unread -> 24 shown
		ChattingActivity chat = openChat();
		// The one message read beforehand is left out, so 24 bubbles show, starting at 消息2.
		assertEquals(24, bubbles(chat));
		assertEquals("消息2", text(bubble(chat, 0), R.id.chat_content));
		// One confirmation covers all unread messages. Afterwards every flag is "1", including the
		// one set by hand.
		assertEquals(1, count("message/confirmMessage"));
		for (Map<String, Object> m : Store.list("messages")) {
			assertEquals("1", Store.text(m.get("flag")));
		}

		ListView l = list(chat);
		// A drag from y 10 down to 900, then a release, pulls the header far enough to load the
		// older page.
		touch(l, MotionEvent.ACTION_DOWN, 10);
		touch(l, MotionEvent.ACTION_MOVE, 400);
		touch(l, MotionEvent.ACTION_MOVE, 900);
		touch(l, MotionEvent.ACTION_UP, 900);
		// The older page adds the one read message, 消息1, at the top, for 25 bubbles.
		waitFor(() -> bubbles(chat) == 25);
		settle(200);
		assertEquals("消息1", text(bubble(chat, 0), R.id.chat_content));
		assertEquals(1, count("message/confirmMessage"));

		String id = teacherSends(TEACHER, ME, "text", "反向房间", null, "");
		// The room is written "1001:11", the reverse of ROOM's "11:1001". It still matches, and
		// the bubble is appended at index 25.
		push("{\"type\":\"chat\",\"room\":\"1001:11\",\"msg_id\":\"" + id + "\",\"title\":\"反向房间\"}");
		waitFor(() -> bubbles(chat) == 26);
		assertEquals("反向房间", text(bubble(chat, 25), R.id.chat_content));
	}

	/** A message pushed for another room is not fetched here: it becomes a notification. */
	@Test
	public void messageForAnotherRoomNotified() {
		loginDemo();
		teacherSends(TEACHER, ME, "text", "你好", null, "");
		ChattingActivity chat = openChat();
		// Teacher 12 sends, and the push names room "12:1001", which is not the open chat's room.
		String id = teacherSends("12", ME, "text", "我是另一位老师", null, "");
		push("{\"type\":\"chat\",\"room\":\"12:1001\",\"msg_id\":\"" + id + "\",\"title\":\"我是另一位老师\"}");
		settle(300);

		assertFalse(requested("message/getMessage"));
		assertEquals(1, bubbles(chat));
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("我是另一位老师", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's intent opens the menu on its chat tab through the "tabmark" extra.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals("chat", tap.getStringExtra("tabmark"));
		// The message was never fetched or confirmed here, so its flag stays "0".
		assertEquals("0", Store.text(message(id).get("flag")));
	}

	private static void touch(View v, int action) {
		touch(v, action, 1);
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// A single-pointer event at x 1 and the given y, using Robolectric's uptime for both the
		// down time and the event time. It is recycled after dispatch, and the test idles before
		// going on.
		MotionEvent e = MotionEvent.obtain(t, t, action, 1, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	private static AudioRecorder recorder(ChattingActivity chat) throws ReflectiveOperationException {
		// The screen's recorder is read by reflection, since the test must write into the file the
		// recorder uploads.
		Field f = ChattingActivity.class.getDeclaredField("chat_audio");
		f.setAccessible(true);
		return (AudioRecorder) f.get(chat);
	}
}
