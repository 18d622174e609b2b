/*
 * Shows a dialog during recording whose bar and text give the recorder amplitude as a level from 1
 * to 7; dismiss drops the dialog, after which level updates do nothing.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;

/**
 * 录音时显示的对话框, 显示当前音量
 */
public class VoiceDialogManager {

	private static final int MAX_LEVEL = 7;

	private Context mContext;
	private Dialog mDialog;
	private ProgressBar mLevelBar;
	private TextView mLevelText;

	public VoiceDialogManager(Context context) {
		this.mContext = context;
	}

	public void showVoiceDialog() {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.voice_dialog);
		mLevelBar = (ProgressBar) mDialog.findViewById(R.id.voice_level_bar);
		mLevelText = (TextView) mDialog.findViewById(R.id.voice_level_text);
		mLevelBar.setMax(MAX_LEVEL);
		setDialogImage(0);
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/**
	 * volume: 录音振幅 (0..32767), 显示为1..7级
	 */
	public void setDialogImage(double volume) {
		if (mDialog == null) {
			return;
		}
		// Amplitude is scaled into six steps above 1: 0 gives 1, 16000 gives 1 + 96000/32767 = 1 +
		// 2 = 3, and 32767 gives 7; the clamp below handles out-of-range input, e.g. 40000 gives
		// 8, which becomes 7.
		int level = 1 + (int) (volume * (MAX_LEVEL - 1) / 32767);
		if (level > MAX_LEVEL) {
			level = MAX_LEVEL;
		} else if (level < 1) {
			level = 1;
		}
		mLevelBar.setProgress(level);
		mLevelText.setText(level + "/" + MAX_LEVEL);
	}
}
