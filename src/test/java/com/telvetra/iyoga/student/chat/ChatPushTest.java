// Tests of the pushed messages, written for this project.
package com.telvetra.iyoga.student.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;

import standin.BackendServer;

/**
 * Each test relies on helpers from ChatTestBase and runs under Robolectric, so server replies and
 * pushes are handled on the main looper and must be waited for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest extends ChatTestBase {

	/** A chat message reloads the rooms of the open chat tab; a notice reloads the timetable; others are ignored. */
	@Test
	public void pushesReachTheirScreens() {
		loginDemo();
		Activity chat = chatTab();
		ListView rooms = chat.findViewById(R.id.friendslist);
		// Header views are subtracted so that only room rows count; a fresh login starts with no
		// rooms.
		assertEquals(0, rooms.getAdapter().getCount() - rooms.getHeaderViewsCount());

		teacherReplies("在吗");
		waitFor(() -> rooms.getAdapter().getCount() - rooms.getHeaderViewsCount() == 1);
		assertEquals("在吗", text(row(rooms, 0), R.id.chat_last_message));

		// A second menu on the timetable tab loads the timetable on its own. The test waits for at
		// least four list requests and settles before taking the baseline, so later counts measure
		// only what the pushes cause.
		Activity timetable = tab(Robolectric.buildActivity(MenuActivity.class).setup().get(), "myclass");
		waitFor(() -> yuekeLists() >= 4);
		settle(200);
		int before = yuekeLists();
		int roomLists = count("message/getRoomList");
		// A system push with msgtype yueke must add exactly one timetable request; with a baseline
		// of 4, the wait ends at 5.
		push("{\"type\":\"system\",\"msgtype\":\"yueke\"}");
		waitFor(() -> yuekeLists() == before + 1);

		// Neither an "other" push nor a body that is not JSON may change either count. The settle
		// gives any load they trigger time to appear before the asserts.
		push("{\"type\":\"other\",\"room\":\"" + ROOM + "\"}");
		push("not json");
		settle(200);
		assertEquals(before + 1, yuekeLists());
		assertEquals(roomLists, count("message/getRoomList"));
		timetable.finish();
	}

	/** Tapping the notification opens the menu on the chat tab. */
	@Test
	public void notificationClickOpensChatTab() {
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
		click.setPackage(context().getPackageName());
		click.putExtra("title", "瑜伽");
		click.putExtra("description", "在吗");
		context().sendBroadcast(click);
		idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("chat", open.getStringExtra("tabmark"));
		// The mask checks only that NEW_TASK is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Counts every recorded request that contains the timetable endpoint name, whatever its
	 * parameters; the total grows over the whole test.
	 */
	private static int yuekeLists() {
		int n = 0;
		for (String r : BackendServer.requests()) {
			if (r.contains("List_teacherAndStudent_Yueke")) {
				n++;
			}
		}
		return n;
	}
}
