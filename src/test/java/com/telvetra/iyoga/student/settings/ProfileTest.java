// Tests of the profile screen reached from the settings tab: the profile, the avatar and logging out.
package com.telvetra.iyoga.student.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.widget.CustomDialog;

import standin.Store;

/**
 * Tests the profile screen that a touch on the settings tab opens: editing fields through dialogs
 * and saving, picking a head icon, the input dialog of CustomDialog on its own, and logging out.
 * Dialogs are reached through dialog(), which takes the dialog shown last. A gallery pick is
 * answered by writing a file to the cache dir and handing it back with receiveResult. NATIVE
 * graphics mode gives real pixels when bitmaps are compressed and decoded, so the head-icon test
 * can check the decoded size. Assertions read the demo user's Store map, CustomerUtil's stored
 * copy and the toasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends SettingsTestBase {

	/** Presses a row that opens the input dialog, types the value and confirms. */
	private static void input(Activity info, int row, String value) {
		// These rows open their dialog on a touch; dialog() then checks that it is showing.
		touch(info.findViewById(row));
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.input)).setText(value);
		// Confirming hands the typed text to the row's field, as the CustomDialog test below
		// checks.
		d.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void editedProfileIsSavedAndShownAgainOnTheNextStart() {
		Map<String, Object> user = loginDemo();
		Activity info = open(settingTab(), R.id.user_info_ly, true);
		assertEquals("小瑜", text(info, R.id.cust_nick_name));

		input(info, R.id.ly_user_nickname, "瑜伽新人");
		input(info, R.id.ly_user_realname, "王小明");
		touch(info.findViewById(R.id.ly_user_sex));
		// Choosing select_boy is expected to be saved as "男".
		dialog().findViewById(R.id.select_boy).performClick();
		touch(info.findViewById(R.id.ly_user_birthday));
		Dialog date = dialog();
		((DatePicker) date.findViewById(R.id.birday_picker)).updateDate(1990, 2, 4);
		date.findViewById(R.id.confirm_btn).performClick();
		input(info, R.id.ly_user_address, "杭州");
		assertEquals("1990-03-04", text(info, R.id.cust_birthday));

		// The screen finishing marks a successful save; the Store fields username, name, sex, dob
		// and city are then compared one by one.
		info.findViewById(R.id.change_done_btn).performClick();
		waitFor(info::isFinishing);
		assertEquals("个人信息保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("瑜伽新人", user.get("username"));
		assertEquals("王小明", user.get("name"));
		assertEquals("男", user.get("sex"));
		assertEquals("1990-03-04", user.get("dob"));
		assertEquals("杭州", user.get("city"));

		// The next start logs in again with the remembered credentials; the profile shown comes from
		// the login answer (the stored copy is dropped first, as on another phone).
		CustomerUtil.deleteUserInfo(context());
		// On start SkipActivity logs in again and stores the user info; after that appears, 2.5 s
		// of clock pass before the started screen is checked.
		Activity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
		waitFor(() -> CustomerUtil.existUserInfo(context()));
		idleFor(2500);
		assertEquals("com.telvetra.iyoga.student.MenuActivity", started(skip));
		// This tab and the profile screen below are built from the info the login stored again.
		Activity tab = settingTab();
		assertEquals("瑜伽新人", text(tab, R.id.user_nickname));
		Activity again = open(tab, R.id.user_info_ly, true);
		assertEquals("王小明", text(again, R.id.cust_real_name));
		assertEquals("男", text(again, R.id.cust_sex));
		assertEquals("1990-03-04", text(again, R.id.cust_birthday));
		assertEquals("杭州", text(again, R.id.cust_address));
	}

	/** Picks a 120 x 80 picture, or a text file, from the gallery on the profile screen (the gallery's part played here). */
	private void pickPhoto(Activity info, boolean picture) throws Exception {
		// The head row opens a dialog; its from-phone option asks for content with a result.
		touch(info.findViewById(R.id.ly_user_head_icon));
		dialog().findViewById(R.id.select_from_phone).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picked file is a real 120 x 80 PNG, or plain bytes that cannot be decoded as a
		// picture.
		File photo = new File(context().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			if (picture) {
				Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write("not a picture".getBytes());
			}
		}
		// Hands the file's Uri back to the screen as the gallery's answer to the request above.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void chosenPictureIsUploadedAndShownAsHeadIcon() throws Exception {
		Map<String, Object> user = loginDemo();
		Activity info = open(settingTab(), R.id.user_info_ly, true);
		pickPhoto(info, true);
		// The screen reads the picture at a quarter of its size, uploads it and downloads it again.
		ImageView head = (ImageView) info.findViewById(R.id.cust_head_icon);
		// A quarter of 120 x 80 is 30 x 20; the wait is for width 30, because the view may show
		// another drawable first.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 30);
		assertEquals(20, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		// The new avatar address must sit under the upload path and match CustomerUtil's stored
		// copy.
		String url = Store.text(user.get("avatar"));
		assertTrue(url, url.startsWith("http://www.yogaapp.example/static/upload/"));
		assertEquals(url, CustomerUtil.getUserInfo(context()).getHeadicon());
	}

	@Test
	public void uploadRefusedByTheServerKeepsTheOldHeadIcon() throws Exception {
		Map<String, Object> user = loginDemo();
		Activity info = open(settingTab(), R.id.user_info_ly, true);
		// The token is replaced after the screen opens, so the upload carries a token other than
		// the login's; the test expects failure and both avatar copies unchanged.
		new SharePreferenceUtil(context(), "userLogin").setToken("stale-token");
		pickPhoto(info, true);
		waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// The demo user's avatar before any change.
		String old = "http://www.yogaapp.example/static/img/student1001.png";
		assertEquals(old, user.get("avatar"));
		assertEquals(old, CustomerUtil.getUserInfo(context()).getHeadicon());
	}

	@Test
	public void pickedFileThatIsNoPictureIsRefused() throws Exception {
		Map<String, Object> user = loginDemo();
		Activity info = open(settingTab(), R.id.user_info_ly, true);
		pickPhoto(info, false);
		// A file that cannot be decoded gives the open_failed toast; after settling, no upload
		// request may have been sent and the avatar stays the same.
		assertEquals(info.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(0, requests("upload"));
		assertEquals("http://www.yogaapp.example/static/img/student1001.png", user.get("avatar"));
	}

	/** The dialog helper's input dialog hands what was typed to the caller's field on confirm. */
	@Test
	public void inputDialogHandsTheTypedTextToTheCallersField() {
		// A plain Activity hosts the dialog, so this test does not depend on the profile screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(a);
		// A one-element array lets the lambda record the value it reads.
		String[] read = new String[1];
		new CustomDialog(a).showInputDialog("昵称", field, v -> read[0] = field.getText().toString());
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.input)).setText("瑜伽新人");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("瑜伽新人", read[0]);
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		loginDemo();
		Activity tab = settingTab();
		Activity info = open(tab, R.id.user_info_ly, true);
		// Logging out must start login, finish this screen, empty the token and remove
		// CustomerUtil's stored user.
		info.findViewById(R.id.btn_exit_app).performClick();
		assertEquals(LoginActivity.class.getName(), started(info));
		assertTrue(info.isFinishing());
		assertEquals("", new SharePreferenceUtil(context(), "userLogin").getToken());
		assertFalse(CustomerUtil.existUserInfo(context()));

		// The app opened again as a guest: the tab shows the hint and sends every login-only row to login.
		tab = settingTab();
		assertEquals("您还未登录，请先登录", text(tab, R.id.user_nickname));
		touch(tab.findViewById(R.id.user_info_ly));
		Intent login = shadowOf(tab).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Login opened from the profile row carries inType "1".
		assertEquals("1", login.getStringExtra("inType"));
		// These rows answer to clicks; each must start login, and started consumes each intent.
		for (int row : new int[] {R.id.user_safe_ly, R.id.user_moneybag_ly, R.id.user_collect_ly, R.id.rl_my_credit}) {
			tab.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), started(tab));
		}
		// Nothing is left over, so each click started exactly one screen.
		assertNull(shadowOf(tab).getNextStartedActivity());
	}
}
