/*
 * mScale is the zoom over the fitted picture, and mMatrix is the drawn transform once a touch
 * switches the view from FIT_CENTER to MATRIX. A pinch scales the matrix around the fingers,
 * clamped to between 1 and 4. Returning to 1 fits the picture again. A one-finger move pans by the
 * change since the last event, but only while zoomed.
 */
package com.telvetra.iyoga.wiget.touchimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 4x of the fitted picture) and pans with one while
 * zoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor applied is the clamped change: at mScale 3, a gesture factor of 1.5
				// gives 4.5, clamped to 4, so the matrix scales by 4/3.
				float scale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = scale / mScale;
				mScale = scale;
				// Going back to FIT_CENTER drops the matrix, and the next touch copies the fitted
				// one again.
				if (mScale == 1f) {
					setScaleType(ScaleType.FIT_CENTER);
				} else {
					mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					setImageMatrix(mMatrix);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// a new picture starts fitted again (the field is null while ImageView is constructed)
		if (mScaleDetector != null) {
			mScale = 1f;
			setScaleType(ScaleType.FIT_CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// Start from the matrix FIT_CENTER was drawing with, so switching to MATRIX does not move
		// the picture.
		if (getScaleType() != ScaleType.MATRIX) {
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(mMatrix);
		}
		mScaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()
				&& event.getPointerCount() == 1 && mScale > 1f) {
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			setImageMatrix(mMatrix);
		}
		// The position is stored on every event, including DOWN, so the first move pans only by
		// the distance from the finger's landing point.
		mLastX = x;
		mLastY = y;
		return true;
	}
}
