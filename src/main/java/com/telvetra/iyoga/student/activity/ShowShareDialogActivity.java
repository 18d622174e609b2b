/*
 * Activity that exists only to show a share dialog anchored to the bottom of the screen, then
 * close itself. onCreate sets up the WeChat API and the default description, lets init_data
 * override the text and link from intent extras, and then calls showShareDialog. Button taps
 * arrive in onClick. They share a web page to a WeChat chat or to the timeline, but only if the
 * WeChat package is installed. They can also open the SMS composer or cancel. The SMS, cancel and
 * successful WeChat paths dismiss the dialog and finish the activity.
 */
package com.telvetra.iyoga.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShowShareDialogActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Built once in showShareDialog. onClick null-checks it before dismissing.
	 */
	private Dialog dialog;
	private IWXAPI wxapi;
	/**
	 * Link that is shared when the intent carries no non-empty "shareurl" extra.
	 */
	private String share_url = "http://www.share.example/index.php/";
	/**
	 * Starts as the app description resource in onCreate. init_data replaces it when a teacher
	 * name is supplied.
	 */
	private String des = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxapi = WXAPIFactory.createWXAPI(ShowShareDialogActivity.this,
				"YOUR_WECHAT_APP_ID", true);
		// wxapi must be created and registered here, before any button tap can reach wechatShare.
		wxapi.registerApp("YOUR_WECHAT_APP_ID");

		// This must run before init_data, which may overwrite des; in the reverse order the
		// teacher-specific text would be replaced by the generic one.
		des = getResources().getString(R.string.app_share_description);

		init_data();
		showShareDialog();

	}

	/**
	 * A missing or empty extra leaves the default in place. For example, teacherName "Li" makes
	 * des the fixed prefix + "Li" + share_teacher_description, while shareurl "" keeps share_url
	 * unchanged.
	 */
	private void init_data() {
		Intent intent = getIntent();
		if (intent != null) {
			String path = intent.getStringExtra("shareurl");
			String tName = intent.getStringExtra("teacherName");

			if (tName != null && !tName.equals("")) {
				des = "我是"
						+ tName
						+ getString(R.string.share_teacher_description);
			}

			if (path != null && !path.equals("")) {
				share_url = path;
			}
		}
	}

	/**
	 * A flag of 0 sends to WXSceneSession (a chat), and any other value sends to WXSceneTimeline.
	 * The wechat button passes 0 and wefriend passes 1.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = share_url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getString(R.string.app_name);
		msg.description = des;
		// The thumbnail is decoded from the drawable again on every share.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.wx_share_icon);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxapi.sendReq(req);

	}

	/**
	 * getPackageInfo throws when the package is not installed. That exception is caught here, so
	 * the method returns false instead of crashing.
	 */
	public boolean isInstallWx(String packageName) {
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Timeline share, allowed only when the WeChat package is present; otherwise a toast is
		// shown and the dialog stays open.
		case R.id.wefriend:
			if (isInstallWx("com.tencent.mm")) {

				wechatShare(1);
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();

			} else {
				ShowToast.showShort(getApplicationContext(),
						R.string.no_wechat);
			}
			break;
		case R.id.wechat:
			if (isInstallWx("com.tencent.mm")) {

				wechatShare(0);
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();

			} else {
				ShowToast.showShort(getApplicationContext(),
						R.string.no_wechat);
			}
			break;
		// The dialog cannot be cancelled by the back key or an outside touch, so this button is
		// the only way to leave without sharing.
		case R.id.cancle:
			if (dialog != null) {
				dialog.dismiss();
			}
			finish();
			break;
		case R.id.sms:

			// The "smsto:" URI carries no recipient; the text travels in the "sms_body" extra.
			Uri smsToUri = Uri.parse("smsto:");

			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);

			sendIntent.putExtra("sms_body",
					getString(R.string.share_sms_content));

			sendIntent.setType("vnd.android-dir/mms-sms");

			startActivityForResult(sendIntent, 1001);

			
			if (dialog != null) {
				dialog.dismiss();
			}
			finish();

			break;
		default:
			break;
		}
	}

	private void showShareDialog() {
		// The dialog is built and wired only on the first call; later calls just show it again.
		if (dialog == null) {
			dialog = new Dialog(ShowShareDialogActivity.this,
					R.style.dialog_default);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			dialog.setContentView(R.layout.dialog_share);

			WindowManager m = getWindowManager();

			Display d = m.getDefaultDisplay();

			Window window = dialog.getWindow();

			WindowManager.LayoutParams windowparams = window.getAttributes();

			window.setGravity(Gravity.BOTTOM);

			Rect rect = new Rect();

			View view = window.getDecorView();

			view.getWindowVisibleDisplayFrame(rect);

			// The size is a fraction of the display. On a 1080x1920 portrait screen the dialog is
			// 768 px high (1920 × 0.4) and 1026 px wide (1080 × 0.95).
			windowparams.height = (int) (d.getHeight() * 0.4);

			windowparams.width = (int) (d.getWidth() * 0.95);

			// A transparent window background lets the dialog_share layout draw its own shape
			// instead of the default dialog frame.
			window.setBackgroundDrawableResource(android.R.color.transparent);

			window.setAttributes(windowparams);

			// All four buttons route to this activity's onClick, which dispatches on the view id.
			dialog.findViewById(R.id.wechat).setOnClickListener(this);

			dialog.findViewById(R.id.wefriend).setOnClickListener(this);

			dialog.findViewById(R.id.sms).setOnClickListener(this);

			dialog.findViewById(R.id.cancle).setOnClickListener(this);
		}
		dialog.show();
	}
}
