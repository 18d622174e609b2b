/*
 * Six-digit password field built from two stacked layers. An invisible full-size EditText receives
 * the keystrokes, and a row of six bordered boxes added after it shows one dot per entered digit.
 * The TextWatcher keeps the boxes in step with the text and forwards every change to the listener,
 * adding an onMaxLength call when the length reaches six.
 */
package com.telvetra.iyoga.pay.pwd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit password entry: an EditText takes the digits and six boxes show a dot per digit.
 */
public class GridPasswordView extends FrameLayout {

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}

	private static final int LENGTH = 6;
	private final EditText mInput;
	private final TextView[] mBoxes = new TextView[LENGTH];
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInput = new EditText(context);
		mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// LengthFilter caps the text at six characters, so a seventh keystroke is dropped and the
		// length never exceeds LENGTH.
		mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// Transparent text, background and cursor hide the real input, leaving the boxes as the
		// only visible feedback.
		mInput.setTextColor(Color.TRANSPARENT);
		mInput.setBackgroundColor(Color.TRANSPARENT);
		mInput.setCursorVisible(false);
		addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout grid = new LinearLayout(context);
		for (int i = 0; i < LENGTH; i++) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(1, Color.GRAY);
			mBoxes[i] = new TextView(context);
			mBoxes[i].setGravity(Gravity.CENTER);
			mBoxes[i].setTextColor(Color.BLACK);
			mBoxes[i].setBackgroundDrawable(border);
			// Width 0 with weight 1 splits the row into six equal boxes.
			grid.addView(mBoxes[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				for (int i = 0; i < LENGTH; i++) {
					// Example: three characters put a dot in boxes 0 to 2 and clear boxes 3 to 5,
					// which also handles deletions.
					mBoxes[i].setText(i < psw.length() ? "\u25CF" : "");
				}
				// Changes made before a listener is set still update the boxes.
				if (mListener != null) {
					// onChanged comes first on every change, deletions included; onMaxLength
					// follows only at six characters.
					mListener.onChanged(psw);
					if (psw.length() == LENGTH) {
						mListener.onMaxLength(psw);
					}
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}
}
