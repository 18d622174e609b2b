/*
 * Draws the picture clipped to a circle centred in the view, with a diameter equal to its shorter
 * side: a 100×60 view gets a circle at (50, 30) with radius 30.
 */
package com.telvetra.iyoga.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn inside a circle (head icons).
 */
public class CircularImage extends ImageView {

	private final Path mClip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// clipPath needs software drawing before API 18
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Clear the path first because addCircle appends, so circles from earlier sizes would
		// otherwise stay in the clip.
		mClip.reset();
		mClip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
