package com.telvetra.iyoga.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.utils.BaiduUtils;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import standin.Store;

/** The splash, the push binding, the tab menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AccountTestBase {

	/**
	 * Keys of the push bind's user id and channel id in the "BaiduInfor" preferences;
	 * storedPushIds returns the values in this order.
	 */
	private static final String[] BAIDU_KEYS = {"user_id", "channel_id"};

	private String[] storedPushIds() {
		return new PushSharedPreferences(context(), "BaiduInfor").getStringValuesByKeys(BAIDU_KEYS);
	}

	/** Remembered credentials log in at the splash, the push bind is stored, the menu uploads it. */
	@Test
	public void splashLogsInWithStoredCredentialsAndMenuUploadsPushIds() {
		remember(DEMO_MOBILE, DEMO_PASSWORD);
		Activity skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		Intent next = started(skip);
		assertStarts(MenuActivity.class, next);
		assertTrue(skip.isFinishing());
		Map<String, Object> user = Store.userByMobile(DEMO_MOBILE);
		assertEquals(Store.text(user.get("token")), new SharePreferenceUtil(context(), "userLogin").getToken());
		// the splash got the bind answer of the push service and kept it
		String[] ids = storedPushIds();
		assertFalse(ids[0].isEmpty());
		assertFalse(ids[1].isEmpty());
		assertTrue(BaiduUtils.hasBind(context()));

		// The upload starts only once the menu is built, and it runs asynchronously, hence the
		// wait.
		build(next).setup();
		await(() -> ids[0].equals(Store.text(user.get("push_user_id"))));
		assertEquals(ids[1], Store.text(user.get("channel_id")));
		assertEquals("3", Store.text(user.get("devtype")));
	}

	/** No stored credentials -> login screen; a refused login -> the server's message, then the login screen. */
	@Test
	public void splashOpensLoginWithoutOrWithRefusedCredentials() {
		Activity skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		assertStarts(LoginActivity.class, started(skip));
		// With no credentials stored, the splash goes to the login screen without asking the
		// server.
		assertEquals(0, requests("student_login"));

		remember(DEMO_MOBILE, "wrong-pwd");
		skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		assertStarts(LoginActivity.class, started(skip));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused auto-login keeps no token.
		assertEquals("", new SharePreferenceUtil(context(), "userLogin").getToken());
	}

	/** No network -> a toast, then the menu as a guest, nothing asked of the server. */
	@Test
	public void splashWithoutNetworkOpensMenuAsGuest() {
		remember(DEMO_MOBILE, DEMO_PASSWORD);
		// The network must be off before the splash is built, since the splash acts on start.
		network(false);
		Activity skip = build(new Intent(context(), SkipActivity.class)).setup().get();
		assertEquals(context().getString(R.string.net_break), ShadowToast.getTextOfLatestToast());
		assertStarts(MenuActivity.class, started(skip));
		// Even with credentials stored, no login is tried while offline.
		assertEquals(0, requests("student_login"));
		assertEquals("", new SharePreferenceUtil(context(), "userLogin").getToken());
	}

	/**
	 * Without the splash's bind: the menu's first upload has no ids and is refused (toast, retried);
	 * a failed bind stores nothing; the menu's own bind 2 s later is stored and uploaded.
	 */
	@Test
	public void menuBindsItselfWhenNoBindIsStored() {
		Map<String, Object> user = loginDemo();
		new PushSharedPreferences(context(), "BaiduInfor").clearSharedPreferences(); // the splash's bind failed
		// The bind flag is cleared along with the ids, so nothing tells the menu that a bind
		// exists.
		BaiduUtils.setBind(context(), false);
		ActivityController<? extends Activity> controller = build(new Intent(context(), MenuActivity.class)).setup();
		MenuActivity menu = (MenuActivity) controller.get();
		// The menu's first upload goes out without ids and is refused, so the user's push id stays
		// empty.
		await(() -> "推送绑定参数错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Store.text(user.get("push_user_id")));

		// A bind answer sent as the push service sends it, but carrying an error code; its ids
		// must not be stored.
		Intent failed = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		failed.setPackage(context().getPackageName());
		failed.putExtra("method", "method_bind");
		failed.putExtra("errorCode", 30607);
		failed.putExtra("userId", "1");
		failed.putExtra("channelId", "2");
		context().sendBroadcast(failed);
		// Let the receiver run before the check.
		idle();
		assertEquals("", storedPushIds()[0]);
		assertFalse(BaiduUtils.hasBind(context()));

		idleFor(2000); // RestartBind -> PushManager.startWork -> MyPushMessageReceiver -> menu.onBind
		String[] ids = storedPushIds();
		assertFalse(ids[0].isEmpty());
		assertTrue(BaiduUtils.hasBind(context()));
		// The retried upload now carries the ids that the menu's own bind stored.
		await(() -> ids[0].equals(Store.text(user.get("push_user_id"))));
		assertEquals(ids[1], Store.text(user.get("channel_id")));
		assertTrue(MyPushMessageReceiver.bindListeners.contains(menu));
		controller.destroy();
		assertFalse(MyPushMessageReceiver.bindListeners.contains(menu)); // a closed menu gets no more binds
	}

	/** The menu: five tabs, chosen by the "tabmark" extra and by the bottom buttons; the icon shows which is on. */
	@Test
	public void menuSwitchesTabsByExtraAndButtons() {
		// The five arrays are indexed alike: entry i of each belongs to the same tab.
		String[] tags = {"home", "myclass", "myteacher", "chat", "setting"};
		int[] buttons = {R.id.rbhome, R.id.rbclass, R.id.rbmyteacher, R.id.rbchat, R.id.rbsetting};
		int[] icons = {R.id.btnhome, R.id.btnclassview, R.id.btnmyteacher, R.id.btnchatview, R.id.btnsetting};
		int[] down = {R.drawable.home_down, R.drawable.kebiao_down, R.drawable.myteacher_down, R.drawable.message_down, R.drawable.my_down};
		int[] normal = {R.drawable.home_normal, R.drawable.kebiao_normal, R.drawable.myteacher_normal, R.drawable.message_normal, R.drawable.my_normal};

		Activity menu = build(new Intent(context(), MenuActivity.class)).setup().get();
		assertEquals("home", currentTab(menu));
		assertIcons(menu, icons, down, normal, 0);
		// Going from last to first makes every click a real switch, because the menu starts on
		// home and home is clicked last.
		for (int i = tags.length - 1; i >= 0; i--) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], currentTab(menu));
			assertIcons(menu, icons, down, normal, i);
		}
		for (int i = 0; i < tags.length; i++) {
			Activity m = build(new Intent(context(), MenuActivity.class).putExtra("tabmark", tags[i])).setup().get();
			assertEquals(tags[i], currentTab(m));
			assertIcons(m, icons, down, normal, i);
		}
		// other extras without a tab: home
		Activity other = build(new Intent(context(), MenuActivity.class).putExtra("inType", "1")).setup().get();
		assertEquals("home", currentTab(other));
		assertIcons(other, icons, down, normal, 0);
		// a clicked push notification opens the chat tab
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
		// The receiver starts the menu from the application context, so the intent is read from
		// the application's shadow.
		new MyPushMessageReceiver().onReceive(context(), click.putExtra("title", "t"));
		Intent chat = shadowOf((android.app.Application) context()).getNextStartedActivity();
		assertStarts(MenuActivity.class, chat);
		assertEquals("chat", currentTab(build(chat).setup().get()));
	}

	/**
	 * Only the icon at index "on" must show its down drawable and every other icon its normal one.
	 * The not-equal check fails if a down and a normal resource share a constant state, which
	 * would let the first check pass either way.
	 */
	private void assertIcons(Activity menu, int[] icons, int[] down, int[] normal, int on) {
		for (int i = 0; i < icons.length; i++) {
			ImageView iv = (ImageView) menu.findViewById(icons[i]);
			int want = i == on ? down[i] : normal[i];
			int other = i == on ? normal[i] : down[i];
			assertEquals(menu.getDrawable(want).getConstantState(), iv.getDrawable().getConstantState());
			assertNotEquals(menu.getDrawable(other).getConstantState(), iv.getDrawable().getConstantState());
		}
	}
}
