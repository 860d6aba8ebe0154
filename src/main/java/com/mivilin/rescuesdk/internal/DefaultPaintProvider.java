package com.mivilin.rescuesdk.internal;

import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * Anti-aliased paints for whiteboard shapes: a fill paint of a colour, or a stroke paint whose
 * width is given in density-independent pixels and drawn in pixels of the configured display.
 */
public class DefaultPaintProvider implements PaintProvider {

	private float density = 1f;

	@Override
	public void configure(DisplayMetrics displayMetrics) {
		density = displayMetrics.density;
	}

	@Override
	public Paint createPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	@Override
	public Paint createPaint(int color, float strokeWidth) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth * density);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}
}
