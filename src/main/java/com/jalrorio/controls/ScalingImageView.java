/*
 * Measures so the view takes the width it is offered and a height that keeps the drawable's aspect
 * ratio.
 */
package com.jalrorio.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScalingImageView extends ImageView {

    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // Without a drawable or with a non-positive intrinsic width, the standard measurement is
        // used, which also avoids dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // A 200x100 drawable offered 600 px gives 100 * 600 / 200 = 300; integer division
        // truncates, and the height spec is ignored.
        final int newHeight = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, newHeight);

    }
}
