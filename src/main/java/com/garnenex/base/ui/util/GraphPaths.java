package com.garnenex.base.ui.util;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Paths for the bar graphs.
 */
public final class GraphPaths {

    private GraphPaths() {
    }

    /**
     * A rectangle with round ends, shrunk by inset on every side; the radius is capped at half the
     * shorter side.
     */
    public static Path roundedRectPath(RectF bounds, int radius, int inset) {
        final RectF rect = new RectF(bounds);
        rect.inset(inset, inset);
        final float r = Math.max(0, Math.min(radius, Math.min(rect.width(), rect.height()) / 2));
        final Path path = new Path();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        return path;
    }
}
