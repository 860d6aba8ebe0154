/*
 * A RelativeLayout that measures itself as a square, using the only constrained side or the
 * smaller of the two sides.
 */
package com.garnenex.tips.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ContentContainerView extends RelativeLayout{
    public ContentContainerView(Context context) {
        super(context);
    }

    public ContentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContentContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * If the width is unspecified, the height spec is used for both sides; if only the height is,
     * the width spec is used for both. Otherwise, a 300-by-500 request becomes EXACTLY 300 on each
     * side.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getMode(widthMeasureSpec);
        final int height = MeasureSpec.getMode(heightMeasureSpec);
        if (width == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else if (height == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            final int minimum = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            super.onMeasure(MeasureSpec.makeMeasureSpec(minimum, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minimum, MeasureSpec.EXACTLY));
        }
    }
}
