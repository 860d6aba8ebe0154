/*
 * Takes display metrics and builds paints from a color, optionally with a fill opacity.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.Paint;
import android.util.DisplayMetrics;

public interface PaintProvider {
	void configure(DisplayMetrics displayMetrics);

	Paint createPaint(int color);

	Paint createPaint(int color, float fillOpacity);
}
