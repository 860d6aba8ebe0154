/*
 * Compact spinner layout built directly on BaseSpinnerErrorLayout, using
 * small_spinner_error_layout. It returns null for the image, title and summary, so the spinner
 * keeps its layout image and both texts stay empty. Only getLayoutId is final; the other getters
 * can still be overridden to add content.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class SmallSpinnerErrorLayout extends BaseSpinnerErrorLayout {
    public SmallSpinnerErrorLayout(Context context) {
        this(context, null);
    }

    public SmallSpinnerErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmallSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.small_spinner_error_layout;
    }

    @Override
    protected Drawable getInnerImage() {
        // The null is passed to DashedSpinner.setInnerImage, which ignores it and keeps the
        // current image.
        return null;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String getSummary() {
        return null;
    }
}
