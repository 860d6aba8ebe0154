/*
 * Supplies the stroke and fill paints; the stroke width sizes the laser pointer window.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.Paint;

public interface WhiteboardPaintProvider {
    Paint strokePaint();

    Paint fillPaint();
}
