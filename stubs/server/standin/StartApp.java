// The start command, written for this project. Runs the app under
// Robolectric against the stand-in backend and writes each screen it reaches to target/screens/.
//   mvn test -Dtest=StartApp                      (a new user: splash, then the login screen)
//   mvn test -Dtest=StartApp -Dlogin=13800000000:123456   (remembered credentials: splash, auto-login, menu, home tab)
package standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvetra.iyoga.student.AppTestBase;
import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	private int count;

	@Test
	public void start() {
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			String[] up = login.split(":", 2);
			// where LoginActivity keeps remembered credentials and SkipActivity reads them
			new PushSharedPreferences(context(), "userinfor").saveStringValuesToSharedPreferences(
					new String[] {"username", "password"}, up);
		}
		File[] old = new File(System.getProperty("screens.dir", "target/screens")).listFiles();
		for (File f : old == null ? new File[0] : old) {
			if (f.getName().endsWith(".png")) {
				f.delete();
			}
		}
		Activity current = show(Robolectric.buildActivity(SkipActivity.class));
		shot(current);
		for (int step = 0; step < 8; step++) {
			Intent next = waitForNext(current, 8000);
			if (next == null) {
				System.out.println("StartApp: " + current.getClass().getSimpleName() + " started no other screen");
				break;
			}
			current = show(build(next));
			settle(1500);
			shot(current);
			if (current instanceof TabActivity) {
				String tag = currentTab(current);
				if (tag == null) {
					tag = "home";
				}
				Activity tabActivity = tab(current, tag);
				settle(3000);
				shot(tabActivity);
				composite(current, tabActivity, tag);
				break;
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("StartApp: last toast: " + toast);
		}
		for (String r : BackendServer.requests()) {
			System.out.println("StartApp: backend " + r);
		}
	}

	/** Creates, starts, resumes and shows the activity. */
	private static Activity show(ActivityController<? extends Activity> c) {
		return c.setup().get();
	}

	/** Idles the main looper (its clock and real time) until the activity starts another one. */
	private static Intent waitForNext(Activity activity, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			idleFor(100);
			Intent i = shadowOf(activity).getNextStartedActivity();
			if (i != null) {
				return i;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return null;
	}

	/**
	 * The menu with its tab's screen drawn into the tab content area, as the phone shows it
	 * (Robolectric's TabHost does not embed tab activities).
	 */
	private void composite(Activity menu, Activity tabActivity, String tag) {
		View menuRoot = menu.getWindow().getDecorView();
		View content = menuRoot.findViewById(android.R.id.tabcontent);
		if (content == null || content.getWidth() == 0 || content.getHeight() == 0 || menuRoot.getWidth() == 0) {
			return;
		}
		int[] at = new int[2];
		content.getLocationInWindow(at);
		Bitmap bmp = Bitmap.createBitmap(menuRoot.getWidth(), menuRoot.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		menuRoot.draw(canvas);
		View tabContent = tabActivity.findViewById(android.R.id.content);
		tabContent.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
		tabContent.layout(0, 0, content.getWidth(), content.getHeight());
		canvas.save();
		canvas.translate(at[0], at[1]);
		canvas.clipRect(0, 0, content.getWidth(), content.getHeight());
		tabContent.draw(canvas);
		canvas.restore();
		File f = new File(System.getProperty("screens.dir", "target/screens"),
				String.format("%02d-%s-%s.png", ++count, menu.getClass().getSimpleName(), tag));
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError("cannot write " + f, e);
		}
		System.out.println("StartApp: screen " + f.getPath());
	}

	private void shot(Activity a) {
		File f = screenshot(a, String.format("%02d-%s", ++count, a.getClass().getSimpleName()));
		System.out.println("StartApp: screen " + f.getPath());
	}
}
