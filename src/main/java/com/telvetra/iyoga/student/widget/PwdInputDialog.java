/*
 * Shows the given layout as a themed dialog, which must hold views pwd_input, pwd_ok and
 * pwd_cancel.
 */
package com.telvetra.iyoga.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telvetra.iyoga.student.R;

/**
 * Asks for the pay password; OK with a non-empty entry closes the dialog and hands the entry to
 * the listener.
 */
public class PwdInputDialog extends Dialog {

	public interface InputDialogListener {
		void onOK(String password);
	}

	private InputDialogListener mListener;

	public PwdInputDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
		// These lookups need setContentView to have run first, and they fail if the layout lacks
		// these ids.
		final EditText input = (EditText) findViewById(R.id.pwd_input);
		findViewById(R.id.pwd_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = input.getText().toString();
				// OK with an empty entry does nothing and the dialog stays open.
				if (password.length() > 0) {
					dismiss();
					// The listener is read at click time, so setListener may come after
					// construction. With none set, OK only closes the dialog.
					if (mListener != null) {
						mListener.onOK(password);
					}
				}
			}
		});
		findViewById(R.id.pwd_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setListener(InputDialogListener listener) {
		mListener = listener;
	}
}
