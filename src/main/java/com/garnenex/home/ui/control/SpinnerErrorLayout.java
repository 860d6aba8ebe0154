/*
 * Default middle layer of the spinner layouts: it uses spinner_error_layout and supplies null
 * content, and ActionableSpinnerErrorLayout and LoadingLayout build on it. The shorter
 * constructors chain into the three-argument one, so the base setupViews runs once for each
 * instance.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public abstract class SpinnerErrorLayout extends BaseSpinnerErrorLayout {

    public SpinnerErrorLayout(Context context) {
        this(context, null);
    }

    public SpinnerErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerErrorLayout(Context context,
                              AttributeSet attrs,
                              int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Default layout; subclasses may override.
     */
    @Override
    protected int getLayoutId() {
        // An overriding layout must still contain the spinner_title, spinner_summary and
        // dashed_spinner ids, plus spinner_primary_action when used by
        // ActionableSpinnerErrorLayout.
        return R.layout.spinner_error_layout;
    }

    /**
     * Default title (none); subclasses may override.
     */
    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Default summary (none); subclasses may override.
     */
    @Override
    protected String getSummary() {
        return null;
    }

    /**
     * Default inner image (none); subclasses may override.
     */
    @Override
    protected Drawable getInnerImage() {
        // A null here leaves the image set by the DashedSpinner layout in place.
        return null;
    }
}
