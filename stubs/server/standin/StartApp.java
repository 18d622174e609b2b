// Stand-in for the app's backend, written for this project: the start command. Runs the app under
// Robolectric against the stand-in backend and writes each screen it reaches to target/screens/.
//   mvn test -Dtest=StartApp                      (a new user: splash, then the login screen)
//   mvn test -Dtest=StartApp -Dlogin=13800000000:123456   (remembered credentials: splash, auto-login, menu, home tab)
package standin;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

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
		Activity current = show(Robolectric.buildActivity(SkipActivity.class));
		shot(current);
		for (int step = 0; step < 8; step++) {
			Intent next = waitForNext(current, 15000);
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

	private void shot(Activity a) {
		File f = screenshot(a, String.format("%02d-%s", ++count, a.getClass().getSimpleName()));
		System.out.println("StartApp: screen " + f.getPath());
	}
}
