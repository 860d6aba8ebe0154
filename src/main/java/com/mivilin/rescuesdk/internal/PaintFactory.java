/*
 * Builds red, anti-aliased paints with round caps and joins. Their stroke widths come from dp
 * constants scaled by the screen density, which is read once at construction.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

public class PaintFactory implements WhiteboardPaintProvider {
	static final float BRUSH_WIDTH_DP = 20f;

	static final float LINE_WIDTH_DP = 4f;

	static final int BRUSH_ALPHA = 200;

	private float brushWidthPx;

	private float lineWidthPx;

	public PaintFactory(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		brushWidthPx = BRUSH_WIDTH_DP * density;
		lineWidthPx = LINE_WIDTH_DP * density;
	}

	@Override
	public Paint strokePaint() {
		Paint paint = createPaint(brushWidthPx);
		// 200 of 255 makes the stroke paint partly transparent, while the fill paint keeps the
		// full alpha of Color.RED.
		paint.setAlpha(BRUSH_ALPHA);
		return paint;
	}

	@Override
	public Paint fillPaint() {
		return createPaint(lineWidthPx);
	}

	private Paint createPaint(float width) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(width);
		paint.setAntiAlias(true);
		paint.setDither(true);
		// FILL_AND_STROKE both fills a shape and strokes it with the set width.
		paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}
}
