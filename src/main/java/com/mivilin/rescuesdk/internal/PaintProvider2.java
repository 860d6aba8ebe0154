package com.mivilin.rescuesdk.internal;

import android.graphics.Paint;

/**
 * Supplies the paints used for strokes and fills.
 */
public interface PaintProvider2 {
    Paint strokePaint();

    Paint fillPaint();
}
