package found;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.PushApplication;
import com.telvetra.iyoga.pay.pwd.GridPasswordView;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.widget.PullDownView;
import com.telvetra.iyoga.student.widget.PullRefreshMoreView;
import com.telvetra.iyoga.student.widget.PwdInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundSmokeTest {
	@Test
	public void all() {
		Activity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		BaseActivity b = (BaseActivity) a;
		b.loadProgressDialog("loading", true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		b.dismissProgressDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		b.dismissProgressDialog();

		PullDownView pd = new PullDownView(a, null);
		pd.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("x", "y")));
		assertEquals(1, pd.getHeaderViewsCount());
		assertEquals("x", pd.getItemAtPosition(1));
		pd.setRefreshTime("t"); pd.stopRefresh();

		PullRefreshMoreView pm = new PullRefreshMoreView(a, null);
		pm.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("x", "y")));
		pm.setPullLoadEnable(true);
		assertEquals(4, pm.getCount());
		assertEquals("y", pm.getItemAtPosition(2));

		GridPasswordView g = new GridPasswordView(a, null);
		final List<String> got = new ArrayList<String>();
		g.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			public void onChanged(String psw) { got.add("c" + psw); }
			public void onMaxLength(String psw) { got.add("m" + psw); }
		});
		((EditText) g.getChildAt(0)).setText("1234567");
		assertEquals(Arrays.asList("c123456", "m123456"), got);

		PwdInputDialog d = new PwdInputDialog(a, R.style.dialog_default, R.layout.pwd_dialog);
		d.setListener(new PwdInputDialog.InputDialogListener() { public void onOK(String p) { got.add("ok" + p); } });
		d.show();
		((EditText) d.findViewById(R.id.pwd_input)).setText("654321");
		d.findViewById(R.id.pwd_ok).performClick();
		assertTrue(got.contains("ok654321"));
		assertFalse(d.isShowing());

		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PushApplication);
		((PushApplication) app).showMessageNotify("hello");
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

		assertEquals("", new HttpUtils_2().doGet("http://127.0.0.1:1/x"));
		System.out.println("URL " + ResponseUtils.getTokenResponse("http://h/a b/", "tok"));

		Activity a2 = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ExitApplication.getInstance().addActivity(a);
		ExitApplication.getInstance().exitActivity(a2);
		assertTrue(a.isFinishing() && a2.isFinishing());
	}
}
