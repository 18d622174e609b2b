// Test base for the app's Robolectric tests, written for this project: runs the stand-in backend (standin.BackendServer).
package com.telvetra.iyoga.student;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.BaiduUtils;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import standin.BackendServer;
import standin.Store;

/**
 * Base of the app's tests: the stand-in backend runs (started once per JVM) and its data is
 * reset from stubs/seed.json before every test. Subclasses still need @RunWith(RobolectricTestRunner.class).
 */
public abstract class AppTestBase {

	/** The demo student of the seed. */
	public static final String DEMO_MOBILE = "13800000000";
	/**
	 * Must match the seed's password for DEMO_MOBILE, or loginDemo throws.
	 */
	public static final String DEMO_PASSWORD = "123456";

	@Before
	public void startBackend() {
		BackendServer.start();
		Store.reset();
		// Clearing after the reset means requests() counts only this test's traffic.
		BackendServer.clearRequests();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Holds the network from before it was taken away. If the network was already off at the first
	 * call, network(true) leaves none.
	 */
	private NetworkInfo connected;

	/** Takes the network away (NetWorkUtils then finds none) or gives back the one there was. */
	protected void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A second network(false) keeps the network saved by the first.
		if (!on && cm.getActiveNetworkInfo() != null) {
			connected = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	/**
	 * Logs in as LoginTasks does after a successful student_login: token and id in the "userLogin"
	 * preferences, the profile through CustomerUtil.saveUserInfo, and the credentials in "userinfor"
	 * (as LoginActivity's "remember" does, so SkipActivity logs in by itself), and the push bind of the
	 * start ("BaiduInfor", BaiduUtils). Returns the stored user.
	 */
	protected Map<String, Object> loginAs(String mobile, String password) {
		Map<String, Object> user = Store.userByMobile(mobile);
		// A wrong mobile or password fails the test here instead of returning null.
		if (user == null || !Store.text(user.get("password")).equals(password)) {
			throw new AssertionError("no stand-in user " + mobile + " with that password");
		}
		Context ctx = context();
		SharePreferenceUtil sp = new SharePreferenceUtil(ctx, "userLogin");
		sp.setToken(Store.text(user.get("token")));
		sp.setUserId(Store.text(user.get("id")));
		UserInfo info = new UserInfo();
		info.setId(Store.text(user.get("id")));
		info.setRealName(Store.text(user.get("name")));
		info.setHeadicon(Store.text(user.get("avatar")));
		info.setNickname(Store.text(user.get("username")));
		info.setBirthday(Store.text(user.get("dob")));
		info.setChannelId(Store.text(user.get("channel_id")));
		info.setMobile(Store.text(user.get("mobile")));
		info.setSex(Store.text(user.get("sex")));
		info.setCity(Store.text(user.get("city")));
		info.setToken(Store.text(user.get("token")));
		CustomerUtil.saveUserInfo(ctx, info);
		new PushSharedPreferences(ctx, "userinfor").saveStringValuesToSharedPreferences(
				new String[] {"username", "password"}, new String[] {mobile, password});
		// the push bind SkipActivity keeps at the start, so MenuActivity uploads ids (not "") and binds no more
		new PushSharedPreferences(ctx, "BaiduInfor").saveStringValuesToSharedPreferences(
				new String[] {"user_id", "channel_id"}, new String[] {"700000000001", "7000000000000000001"});
		BaiduUtils.setBind(ctx, true);
		return user;
	}

	/** Logs in as the seed's demo student. */
	protected Map<String, Object> loginDemo() {
		return loginAs(DEMO_MOBILE, DEMO_PASSWORD);
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the main looper's clock (runs postDelayed work due within that time). */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Idles the main looper and sleeps 20 ms until the condition holds (AsyncTasks run on
	 * background threads, their onPostExecute on the main looper); fails after ~10 s.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		// Waits up to 10000 ms.
		waitFor(condition, 10000);
	}

	protected static void waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// Idles before each check so results posted to the main looper are delivered. The
			// condition is checked at least once, even with a zero timeout.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Measured on the wall clock, not the looper's clock.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMillis + " ms");
			}
			// Sleeping gives background threads time to run.
			sleep(20);
		}
	}

	/** Idles the main looper (and sleeps) for about this long: lets background work finish. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Runs at least once even for 0 ms, with a final idle after the last sleep.
		do {
			idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A controller (not yet created) for the activity the given one started last, or null when it
	 * started none. Consumes that Intent.
	 */
	protected static ActivityController<? extends Activity> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return build(intent);
	}

	/** A controller (not yet created) for the activity an Intent names. */
	@SuppressWarnings("unchecked")
	protected static ActivityController<? extends Activity> build(Intent intent) {
		try {
			// Needs an explicit Intent; with no component this throws NullPointerException.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The Intent is passed on, so the activity's getIntent returns its extras.
			return Robolectric.buildActivity(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no activity class " + intent.getComponent(), e);
		}
	}

	/**
	 * The activity of one tab of a TabActivity (e.g. MenuActivity, tags home/myclass/myteacher/chat/setting),
	 * built and set up from the tab's Intent as the phone's LocalActivityManager would.
	 */
	protected static Activity tab(Activity tabActivity, String tag) {
		TabHost host = ((TabActivity) tabActivity).getTabHost();
		TabHost.TabSpec spec = shadowOf(host).getSpecByTag(tag);
		if (spec == null) {
			throw new AssertionError("no tab " + tag);
		}
		Intent intent = shadowOf(spec).getContentAsIntent();
		// setup() runs create, start, postCreate, resume and makes the activity visible.
		return build(intent).setup().get();
	}

	/** The tag of the TabActivity's current tab. */
	protected static String currentTab(Activity tabActivity) {
		return ((TabActivity) tabActivity).getTabHost().getCurrentTabTag();
	}

	/** A finger-down on the view (the app's touch listeners act on ACTION_DOWN). */
	protected static void touch(View v) {
		long now = SystemClock.uptimeMillis();
		// A DOWN at (1,1) with no UP following.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(down);
		down.recycle();
		idle();
	}

	/** The user leaves a screen for another and comes back to it. */
	protected static void leaveAndComeBack(ActivityController<? extends Activity> ctl) {
		// The lifecycle runs in the order the system uses; onRestart comes before onStart.
		ctl.pause().stop().restart().start().resume();
	}

	/** The adapter of a list without its header rows. */
	protected static ListAdapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// Strips both the header and footer rows, such as PullRefreshMoreView's footer. A plain
		// adapter is returned as it is.
		return (ListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The activity the given one started last, set up; fails when it started none. */
	protected static Activity follow(Activity from) {
		ActivityController<? extends Activity> c = next(from);
		assertNotNull(from.getClass().getSimpleName() + " started nothing", c);
		return c.setup().get();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitToast(String expected) {
		// Only the latest toast is compared. A matching toast followed by another one never
		// matches.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The requests the server got so far whose line holds this route. */
	protected static long requests(String route) {
		// Counts substring matches, so a route contained in another route counts both.
		return BackendServer.requests().stream().filter(r -> r.contains(route)).count();
	}

	/** Draws the activity's window into target/screens/<name>.png (or -Dscreens.dir); returns the file. */
	protected static File screenshot(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Before layout the window is 0 x 0; the screen size is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
		int h = root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
		// Only a window that has not been laid out is measured and laid out, so a laid-out window
		// keeps its size.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality argument has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError("cannot write " + f, e);
		}
		return f;
	}
}
