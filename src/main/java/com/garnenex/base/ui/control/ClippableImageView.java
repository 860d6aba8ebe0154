/*
 * An image view that narrows its drawing area by four insets before the image is drawn. setClip
 * stores the insets and invalidates. onDraw turns them into a canvas clip against the current
 * drawing rect.
 */
package com.garnenex.base.ui.control;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView clipped by a defined rectangle.
 */
public class ClippableImageView extends AppCompatImageView {

    /**
     * Holds insets from each edge, not coordinates; e.g. left 10 and right 20 on a 100px wide view
     * keep x from 10 to 80.
     */
    private Rect clipRect;
    private Rect drawingRect;
    private ValueAnimator animator;

    public ClippableImageView(Context context) {
        this(context, null);
    }

    public ClippableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClippableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        clipRect = new Rect();
        drawingRect = new Rect();
        animator = new ValueAnimator();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipRect != null) {
            // getDrawingRect includes the scroll offset, so the clip follows the visible area of
            // the view.
            getDrawingRect(drawingRect);
            canvas.clipRect(
                    drawingRect.left + clipRect.left,
                    drawingRect.top + clipRect.top,
                    drawingRect.right - clipRect.right,
                    drawingRect.bottom - clipRect.bottom);
        }
        super.onDraw(canvas);
    }

    public void setClip(int left, int top, int right, int bottom) {
        clipRect.left = left;
        clipRect.top = top;
        clipRect.right = right;
        clipRect.bottom = bottom;
        invalidate();
    }
}
