/*
 * Base home tab view whose three-argument constructor inflates a shared shell holding a
 * swipe-refresh layout and a scroll view. It enables refresh as isRefreshEnabled says, inflates
 * getLayoutId's layout into the scroll view, calls setupContent, and only then fetches the
 * analytics tracker. Subclass hooks therefore run before the subclass's own field initializers and
 * before analytics is set. tabViewed gates tab-view tracking: onPrimaryAction tracks once, and
 * onSecondaryAction re-arms it. scrollToView smooth-scrolls to a nested view's summed top offset.
 */
package com.garnenex.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.garnenex.base.ui.control.MDSwipeRefreshLayout;
import com.garnenex.base.ui.fragment.PreferenceActionListener;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.ui.control.ObservableScrollView;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

public abstract class TabbedView<VM> extends FrameLayout
                                     implements PreferenceActionListener,
                                                ObservableTab<VM> {

    /**
     * Set by onPrimaryAction and cleared by onSecondaryAction; subclasses read it too.
     */
    protected boolean tabViewed = false;
    protected MDSwipeRefreshLayout refreshLayout;
    protected ObservableScrollView scrollView;

    protected AnalyticsTracker analytics;

    public TabbedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The shell is inflated straight into this FrameLayout.
        View view = inflate(context, R.layout.tabbed_view, this);

        view.setFocusableInTouchMode(true);
        view.setFocusable(true);

        refreshLayout = (MDSwipeRefreshLayout) findViewById(R.id.tabbed_view_refresh_layout);
        // Virtual call during construction, so overrides must not rely on subclass fields.
        refreshLayout.setEnabled(isRefreshEnabled());
        scrollView = (ObservableScrollView) refreshLayout.findViewById(R.id.tabbed_view_scrollview);

        // The subclass layout becomes a child of the scroll view.
        inflate(context, getLayoutId(), scrollView);
        setupContent();

        analytics = AnalyticsHelper.getAnalyticsTracker(context);
    }

    public TabbedView(Context context) {
        this(context, null, 0);
    }

    public TabbedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void scrollToView(final View view) {
        final int offset = offsetOf(view);

        // An offset of zero or less is taken to mean the view is not laid out yet, so the scroll
        // waits for the next global layout and recomputes the offset then.
        if (offset <= 0) {
            final UICallback callback = new UICallback() {
                @Override
                protected final void onComplete(Object o) {
                    scrollView.smoothScrollTo(0, offsetOf(view));
                }
            };

            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Removed first, so the scroll happens for one layout pass only.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.complete(null);
                }
            });

            return;
        }

        scrollView.smoothScrollTo(0, offset);
    }

    /**
     * Adds the top edges of the view and each ancestor up to the child of the scroll view, e.g. tops
     * of 40 and 120 give an offset of 160.
     */
    private int offsetOf(final View view) {
        // Recursion stops at a direct child of the scroll view or of the root view, whose own top
        // is the last term added.
        if (view.getParent() == scrollView || view.getParent() == view.getRootView()) {
            return view.getTop();
        }

        return view.getTop() + offsetOf((View) view.getParent());
    }

    protected abstract void setupContent();
    protected abstract int getLayoutId();

    public abstract int getTitleId();

    protected boolean isRefreshEnabled(){
        return false; // default disabled
    }

    public void setTabName(String tabName) {

    }

    @Override
    public abstract String getTabName();

    /**
     * Tracks TAB_VIEWED only on the first call after construction or after onSecondaryAction.
     */
    @Override
    public void onPrimaryAction() {
        if (tabViewed) {
            return;
        }

        tabViewed = true;

        analytics.track(new Analytic.Builder()
                .withEvent(Analytic.Event.TAB_VIEWED)
                .withProperty(Analytic.Property.TAB_NAME, getTabName())
                .build());
    }

    @Override
    public void onSecondaryAction() {
        tabViewed = false;
    }
}
