// Tests of the chat tab (conversations, friends, system notices), written for this project.
package com.telvetra.iyoga.student.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.activity.SystemInfoActivity;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTabTest extends ChatTestBase {

	/** The rooms with the friend, the last message, the unread count and its time; a row opens the chat. */
	@Test
	public void conversationsListRoomsAndOpenOne() {
		loginDemo();
		// Two texts from TEACHER and then a picture from teacher 12 give two rooms. The picture is
		// sent last, so its room sorts first.
		teacherSends(TEACHER, ME, "text", "你好", null, "");
		teacherSends(TEACHER, ME, "text", "明天上课吗", null, "");
		teacherSends("12", ME, "picture", "", new byte[] {1, 2, 3}, "");
		Activity chat = chatTab();
		ListView rooms = chat.findViewById(R.id.friendslist);

		// Header views are subtracted, leaving one row per room: 2 here.
		assertEquals(2, rooms.getAdapter().getCount() - rooms.getHeaderViewsCount());
		View first = row(rooms, 0); // the newest room first
		assertEquals(Store.text(Store.byId("teachers", "12").get("name")), text(first, R.id.chat_friend_name));
		// A picture with empty text shows the picture string as its last message.
		assertEquals(chat.getString(R.string.picture), text(first, R.id.chat_last_message));
		View second = row(rooms, 1);
		assertEquals("林静", text(second, R.id.chat_friend_name));
		assertEquals("明天上课吗", text(second, R.id.chat_last_message));
		// Neither of the two texts from TEACHER has been read, so the count is 2 and its badge is
		// visible.
		assertEquals("2", text(second, R.id.chat_unread_count));
		assertEquals(View.VISIBLE, second.findViewById(R.id.chat_unread_count).getVisibility());
		// A message sent moments before shows as "刚刚" rather than as a date.
		assertEquals("刚刚", text(second, R.id.chat_last_time));

		// Row 1 is TEACHER's room. The started intent carries a ChatRoomInfo as a serializable
		// extra under "roomInfo".
		tapRow(rooms, 1);
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), open.getComponent().getClassName());
		ChatRoomInfo room = (ChatRoomInfo) open.getSerializableExtra("roomInfo");
		assertEquals(ROOM, room.getRoom());
		assertEquals(TEACHER, room.getSendId());
	}

	/** The friends are the teachers chatted with and those of the student's orders; a row opens their room. */
	@Test
	public void friendsListOpensRoomOfFriendAndMe() {
		loginDemo();
		// An order of this student adds teacher 13 as a friend. The order of user 1999 must not
		// add teacher 14.
		Store.add("orders", Store.row("userid", ME, "teacher_id", "13"));
		Store.add("orders", Store.row("userid", "1999", "teacher_id", "14"));
		teacherSends(TEACHER, ME, "text", "你好", null, "");
		Activity chat = chatTab();
		ListView friends = chat.findViewById(R.id.id_listview_friends);
		waitFor(() -> friends.getAdapter() != null);

		// Two friends: TEACHER from the chat first, then 13 from the order.
		assertEquals(2, friends.getAdapter().getCount() - friends.getHeaderViewsCount());
		assertEquals("林静", text(row(friends, 0), R.id.friend_name));
		assertEquals(Store.text(Store.byId("teachers", "13").get("name")), text(row(friends, 1), R.id.friend_name));

		tapRow(friends, 0);
		Intent open = shadowOf(chat).getNextStartedActivity();
		ChatRoomInfo room = (ChatRoomInfo) open.getSerializableExtra("roomInfo");
		// the smaller id first, by number (as text "1001" would sort before "11")
		assertEquals(ROOM, room.getRoom());
		assertEquals(TEACHER, room.getSendId());
		assertEquals("林静", room.getFriendName());
	}

	/** The notices row of the chat tab opens the system notices, listed from the server. */
	@Test
	public void systemNoticesOpenFromChatTab() {
		loginDemo();
		// Only the notice whose userid is this student's may be listed; the other user's notice
		// must not appear.
		Store.add("notices", Store.row("type", "order", "userid", ME, "content", "您的订单已确认", "create_time", "2015-10-01 10:00:00"));
		Store.add("notices", Store.row("type", "order", "userid", "1999", "content", "别人的通知", "create_time", "2015-10-01 10:00:00"));
		Activity chat = chatTab();
		View notices = chat.findViewById(R.id.system_ly);
		// A DOWN and then an UP at the same point, 50 ms apart, form a tap delivered through
		// dispatchTouchEvent.
		long t = SystemClock.uptimeMillis();
		notices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		notices.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));

		Activity sys = next(chat).setup().get();
		assertTrue(sys instanceof SystemInfoActivity);
		ListView list = sys.findViewById(R.id.system_listview);
		waitFor(() -> list.getAdapter() != null);
		// Three rows are expected, and the student's own notice is at index 2.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("您的订单已确认", text(row(list, 2), R.id.system_info_content));
		assertEquals("2015-10-01 10:00:00", text(row(list, 2), R.id.system_info_time));
	}

	/** Not logged in: only the login prompt, nothing asked of the server; a token the server refuses: its errdesc. */
	@Test
	public void loggedOutOrRefusedToken() {
		// This menu has no login, so the chat tab must show only the login prompt and send
		// nothing.
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Activity chat = tab(menu, "chat");
		settle(200);
		assertEquals(View.GONE, chat.findViewById(R.id.id_viewpager).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.not_login_ly).getVisibility());
		// No room list request may go out while logged out.
		assertFalse(requested("message/getRoomList"));
		chat.findViewById(R.id.tab_login_btn).performClick();
		assertNotNull(next(chat));

		loginDemo();
		// A token the server does not know makes the room list request fail. The toast then shows
		// the server's errdesc and the rooms list is given no adapter.
		new SharePreferenceUtil(context(), "userLogin").setToken("expired");
		Activity again = tab(Robolectric.buildActivity(MenuActivity.class).setup().get(), "chat");
		waitFor(() -> "请先登录".equals(toast()));
		ListView rooms = again.findViewById(R.id.friendslist);
		assertNull(rooms.getAdapter());
	}
}
