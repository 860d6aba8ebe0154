/*
 * A shape with a drawing id and bounds that renders itself onto a ShapeSink.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.RectF;

public interface DrawingShape {
    void draw(ShapeSink canvasWrapper);

    int getId();

    RectF toRectF();
}
