/*
 * Base for the spinner and error views. Every constructor path ends in setupViews, which inflates
 * the subclass's layout into this RelativeLayout. It then fills the title, summary and
 * DashedSpinner from the abstract getters and finally calls the onViewsReady hook. The getters run
 * during construction, before subclass fields are initialized. The public spinner methods only
 * forward to the DashedSpinner, so they work once construction has finished.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public abstract class BaseSpinnerErrorLayout extends RelativeLayout {
    protected TextView titleView;
    protected TextView summaryView;
    protected DashedSpinner spinner;

    public BaseSpinnerErrorLayout(Context context) {
        // The one- and two-argument constructors chain into the three-argument one, so setupViews
        // runs exactly once per instance.
        this(context, null);
    }

    public BaseSpinnerErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public BaseSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    protected void setupViews() {
        // Inflating with this as the root makes the layout's views children of this view, so the
        // ids looked up below must exist in it; a missing id gives null and the next call throws.
        inflate(getContext(), getLayoutId(), this);

        titleView = (TextView) findViewById(R.id.spinner_title);
        titleView.setText(getTitle());

        summaryView = (TextView) findViewById(R.id.spinner_summary);
        summaryView.setText(getSummary());

        spinner = (DashedSpinner) findViewById(R.id.dashed_spinner);
        spinner.setInnerImage(getInnerImage());

        // Called last, so an overriding hook sees titleView, summaryView and spinner already
        // assigned.
        onViewsReady();
    }

    protected void onViewsReady() { }

    @LayoutRes
    protected abstract int getLayoutId();
    protected abstract String getTitle();
    protected abstract String getSummary();
    protected abstract Drawable getInnerImage();

    /**
     * Forwards to DashedSpinner, which speeds the circle up at once and posts the later slow-down
     * itself.
     */
    public final void slowDownSpinnerAfter(final int waitInMillis) {
        spinner.slowDownSpinnerAfter(1250);
    }

    public final void speedUpSpinner() {
        spinner.speedUp();
    }

    public final void slowDownSpinner() {
        spinner.slowDown();
    }
}
