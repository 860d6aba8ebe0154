/*
 * Loading-state variant of the spinner layout. It supplies the loading image and the ellipsis
 * title through the getters that the base constructor calls, and it leaves the summary empty. The
 * overrides are final, so further subclasses cannot change this content.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class LoadingLayout extends SpinnerErrorLayout {
    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final Drawable getInnerImage() {
        // Called from the base constructor during setupViews, so only resources are used here, not
        // instance fields.
        return getResources().getDrawable(R.drawable.error_view_loading);
    }

    @Override
    protected final String getTitle() {
        return getResources().getString(R.string.loading_ellipsis);
    }

    @Override
    protected final String getSummary() {
        // The base class passes this null to setText, which leaves the summary view showing empty
        // text.
        return null;
    }
}
