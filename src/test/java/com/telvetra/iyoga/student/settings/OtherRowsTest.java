// Tests of the settings tab's feedback, about us, clear cache and the rows that lead to other areas.
package com.telvetra.iyoga.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetra.iyoga.moneybag.MoneyBagActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.MyAboutUsActivity;
import com.telvetra.iyoga.student.activity.MyFeedbackActivity;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.order.OrderFormActivity;

import standin.BackendServer;
import standin.Store;

/**
 * Exercises the settings tab's feedback, about, clear-cache, order and wallet rows under
 * Robolectric. Each test builds the tab with settingTab and opens the screen a row starts with
 * open. The send helper fills the feedback form and clicks send. The tests then check toasts,
 * field errors, whether the screen finishes, the "suggestions" rows in Store and the request
 * strings BackendServer recorded. Tests that call loginDemo expect the suggestion saved under
 * userid "1001"; the guest test skips it and expects an empty userid.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherRowsTest extends SettingsTestBase {

	/** Fills the feedback form and taps send (past the screen's double-tap guard). */
	private static void send(Activity a, String content, String contact) {
		((EditText) a.findViewById(R.id.content_input)).setText(content);
		((EditText) a.findViewById(R.id.qqemail_input)).setText(contact);
		// Calls the guard once and lets 600 ms of clock pass before clicking, so each send, even
		// several in one test, reaches the click in the same state of the guard rather than
		// depending on when the previous click happened.
		NetWorkUtils.isFastDoubleClick();
		idleFor(600);
		a.findViewById(R.id.send_feedback).performClick();
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		loginDemo();
		Activity a = open(settingTab(), R.id.rl_my_feedback, false);
		// The content has spaces around it and the contact has one inside; the assertions below
		// expect the content trimmed and the contact kept as typed.
		send(a, "  希望增加晚间课程  ", "qq 12345");
		// The screen finishing is the sign that the suggestion was accepted; only then is Store
		// read.
		waitFor(a::isFinishing);
		List<Map<String, Object>> rows = Store.list("suggestions");
		assertEquals(1, rows.size());
		assertEquals("1001", rows.get(0).get("userid"));
		assertEquals("希望增加晚间课程", rows.get(0).get("content"));
		assertEquals("qq 12345", rows.get(0).get("contact"));
	}

	@Test
	public void feedbackChecksEmptyFieldsAndLength() {
		loginDemo();
		Activity a = open(settingTab(), R.id.rl_my_feedback, false);
		// Content of blanks only counts as empty, and so does a contact of one space in the next
		// call; each is reported by a toast.
		send(a, "   ", "qq 12345");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		send(a, "很好", " ");
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		StringBuilder text = new StringBuilder();
		// 251 characters, one over the limit; this fault is reported as an error on the content
		// field, not as a toast.
		for (int i = 0; i < 251; i++) {
			text.append('字');
		}
		send(a, text.toString(), "qq 12345");
		assertEquals("反馈内容不能超过250字", String.valueOf(((EditText) a.findViewById(R.id.content_input)).getError()));
		// Lets queued work run before checking that the refused attempts left the screen open,
		// stored nothing and sent no submit_suggestion request.
		settle(200);
		assertFalse(a.isFinishing());
		assertTrue(Store.list("suggestions").isEmpty());
		for (String r : BackendServer.requests()) {
			assertFalse(r, r.contains("submit_suggestion"));
		}
		// exactly 250 characters pass
		send(a, text.substring(1), "qq 12345");
		// Dropping the first character leaves 250, which the same screen now accepts and stores as
		// the first row.
		waitFor(a::isFinishing);
		assertEquals(1, Store.list("suggestions").size());
	}

	@Test
	public void guestMayUseFeedbackAboutAndClearCache() {
		// No loginDemo here, so the tab shows the not-logged-in hint.
		Activity tab = settingTab();
		assertEquals("您还未登录，请先登录", ((TextView) tab.findViewById(R.id.user_nickname)).getText().toString());

		Activity feedback = open(tab, R.id.rl_my_feedback, false);
		assertEquals(MyFeedbackActivity.class, feedback.getClass());
		send(feedback, "游客的建议", "guest@example.com");
		waitFor(feedback::isFinishing);
		assertEquals("", Store.list("suggestions").get(0).get("userid"));

		Activity about = open(tab, R.id.rl_my_aboutus, false);
		assertEquals(MyAboutUsActivity.class, about.getClass());
		assertEquals("iYoga", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
		// Only the prefix is checked, so the test does not depend on the app's version number.
		assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().startsWith("版本 "));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());

		// getNextStartedActivity consumes intents, and the earlier opens already took theirs, so
		// null here means clear cache started nothing.
		tab.findViewById(R.id.rl_my_clear).performClick();
		assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void orderRowsAndWalletLeadToTheirScreens() {
		loginDemo();
		Activity tab = settingTab();
		// Rows and status strings pair by index: all gives "0", going "2", prepay "1", precredit
		// "3"; these rows answer to touch, not click.
		int[] rows = {R.id.user_order_all, R.id.user_order_going, R.id.user_order_prepay, R.id.user_order_precredit};
		String[] status = {"0", "2", "1", "3"};
		for (int i = 0; i < rows.length; i++) {
			touch(tab.findViewById(rows[i]));
			Intent intent = shadowOf(tab).getNextStartedActivity();
			assertEquals(OrderFormActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(status[i], intent.getStringExtra("orderStatus"));
			assertEquals("setting", intent.getStringExtra("inType"));
		}
		// The wallet row answers to a click; started consumes the intent it produced.
		tab.findViewById(R.id.user_moneybag_ly).performClick();
		assertEquals(MoneyBagActivity.class.getName(), started(tab));
	}
}
