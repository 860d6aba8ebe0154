package com.mivilin.rescuesdk.internal;

import com.mivilin.media.objecttracking.Rect;

/**
 * A rectangle in frame pixels, y pointing down, given by its edges.
 */
public class PixelRect {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public PixelRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The tracker's rectangle: the top-left corner with the width and height.
     */
    public Rect toBounds() {
        return new Rect(left, top, right - left, bottom - top);
    }
}
