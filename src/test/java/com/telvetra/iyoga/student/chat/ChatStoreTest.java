// Tests of the local chat store (chatdb on Android's SQLite), written for this project.
package com.telvetra.iyoga.student.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.telvetra.iyoga.student.chat.data.ChatFriendsInfo;
import com.telvetra.iyoga.student.chat.data.ChatMessage;
import com.telvetra.iyoga.student.chatdb.ChatFriendsDBService;
import com.telvetra.iyoga.student.chatdb.DataBaseUtil;
import com.telvetra.iyoga.student.chatdb.MessageDB;

/** No screen uses these classes (nothing in the app calls them), so they are driven directly. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

	/**
	 * Friends are inserted once and then updated by user id, listed, read and deleted; messages are
	 * kept per room and read a page at a time, newest page first, each page oldest first.
	 */
	@Test
	public void friendsAndMessagesKeptLocally() {
		Context ctx = RuntimeEnvironment.getApplication();
		ChatFriendsDBService friends = ChatFriendsDBService.getInstance(ctx);
		assertTrue(friends.updateUserData(friend("11", "林静")));
		assertTrue(friends.updateUserData(friend("12", "王老师")));
		assertTrue(friends.updateUserData(friend("11", "林静老师"))); // the same user id: updated, not added
		List<ChatFriendsInfo> all = friends.readUserDataList();
		assertEquals(2, all.size());
		assertEquals("林静老师", friends.readUserData("11").getNickname());
		// The channel id comes from the friend helper: "c" followed by the user id.
		assertEquals("c11", friends.readUserData("11").getChannelId());
		assertTrue(friends.deleteFriends("11"));
		assertNull(friends.readUserData("11"));
		assertEquals("12", friends.readUserDataList().get(0).getUserId());
		// The friend operations leave the ENN_DEVICE_INFO table empty.
		try (Cursor c = DataBaseUtil.getInStance(ctx, "READ").query("ENN_DEVICE_INFO", null, null)) {
			assertEquals(0, c.getCount());
		}

		MessageDB db = new MessageDB(ctx);
		// Five messages with ids 1 to 5 in room "11:1001"; one more goes to another room to show
		// that rooms are kept apart.
		for (int i = 1; i <= 5; i++) {
			db.add("11:1001", message(String.valueOf(i), "第" + i + "条"));
		}
		db.add("12:1001", message("9", "另一个房间"));
		// Page 1 of size 2 holds the newest two, messages 4 and 5, oldest first.
		List<ChatMessage> newest = db.find("11:1001", 1, 2);
		assertEquals(2, newest.size());
		assertEquals("第4条", newest.get(0).getMessage());
		assertEquals("第5条", newest.get(1).getMessage());
		assertEquals("1001", newest.get(1).getMyId());
		assertEquals("3.5", newest.get(1).getSpeakTime());
		// Page 2 holds messages 2 and 3, so its second entry is 3.
		assertEquals("第3条", db.find("11:1001", 2, 2).get(1).getMessage());
		// Page 3 holds only message 1: the last page can be short.
		assertEquals(1, db.find("11:1001", 3, 2).size());
		assertEquals(1, db.find("12:1001", 1, 20).size());
		// An unknown room gives an empty list, not null.
		assertEquals(0, db.find("13:1001", 1, 20).size());
		db.close();
	}

	private static ChatFriendsInfo friend(String id, String name) {
		ChatFriendsInfo f = new ChatFriendsInfo();
		f.setUserId(id);
		f.setChannelId("c" + id);
		f.setNickname(name);
		f.setIcon("");
		f.setLastTime("2015-10-01 10:00:00");
		return f;
	}

	private static ChatMessage message(String id, String text) {
		// The second argument comes back as getMyId and the last as getSpeakTime, as the
		// assertions above show.
		return new ChatMessage(id, "1001", "11", text, "1", "", "2015-10-01 10:00:00", "", "text", "林静", "", "小瑜",
				"3.5");
	}
}
