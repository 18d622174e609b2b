package com.telvetra.iyoga.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

/**
 * Base of the app's activities: login preferences, the loading dialog, keyboard helpers.
 */
public class BaseActivity extends Activity {

	protected SharePreferenceUtil mSpUtil;
	protected Context mContext;
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before they use mContext or mSpUtil; both stay null
		// until this runs.
		mContext = this;
		// Every activity shares the "userLogin" preferences file.
		mSpUtil = new SharePreferenceUtil(this, "userLogin");
	}

	/**
	 * Shows the loading dialog (same look as CustomDialog.loadProgressDialog); cancelable decides
	 * whether the back key may close it.
	 */
	public void loadProgressDialog(String text, boolean cancelable) {
		// Any earlier dialog is closed first, so a second call replaces it instead of stacking a
		// dialog that could no longer be dismissed.
		dismissProgressDialog();
		View diaView = View.inflate(this, R.layout.loading_data, null);
		mProgressDialog = new Dialog(this, R.style.dialog_progress);
		mProgressDialog.setContentView(diaView);
		AnimationDrawable frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_data);
		((ImageView) diaView.findViewById(R.id.progressImg)).setBackgroundDrawable(frameAnim);
		frameAnim.start();
		((TextView) diaView.findViewById(R.id.progressMsg)).setText(text);
		mProgressDialog.setCancelable(cancelable);
		// A touch outside never closes it, even when cancelable is true; only the back key can.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window is already gone with a destroyed activity
			}
		}
		// Cleared even when the dialog was not showing, so the next loadProgressDialog always
		// starts fresh.
		mProgressDialog = null;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Hides the soft keyboard when it is up (after a dialog's input or a search action).
	 */
	public void changeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && imm.isAcceptingText()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void colseSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View focus = getCurrentFocus();
		View target = focus != null ? focus : getWindow().getDecorView();
		// The toggle is only a fallback: it runs when hiding by window token did nothing and the
		// input method still accepts text.
		if (!imm.hideSoftInputFromWindow(target.getWindowToken(), 0) && imm.isAcceptingText()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the dialog window does not outlive its activity.
		dismissProgressDialog();
		super.onDestroy();
	}
}
