/*
 * An error layout shown when a tip animation fails. It overrides three getters of
 * SmallSpinnerErrorLayout to supply a warning image, a title and a summary from resources. The
 * constructors only pass their arguments through.
 */
package com.garnenex.tips.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.garnenex.home.ui.control.SmallSpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

public class TipsAnimationFailedView extends SmallSpinnerErrorLayout {
    public TipsAnimationFailedView(Context context) {
        super(context);
    }

    public TipsAnimationFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsAnimationFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipsAnimationFailedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * These getters are final, so subclasses cannot change the error content. Each call loads the
     * drawable or string again instead of caching it.
     */
    @Override
    protected final Drawable getInnerImage() {
        return ContextCompat.getDrawable(getContext(), R.drawable.error_view_warning);
    }

    @Override
    protected final String getTitle() {
        return getResources().getString(R.string.tips_animation_failure_title);
    }

    @Override
    protected final String getSummary() {
        return getResources().getString(R.string.tips_animation_failure_summary);
    }
}
