/*
 * Base fragment that inflates a swipe-refresh container around a scroll view, puts the subclass's
 * createContent view into its content frame, and connects the scroll view to the hosting
 * activity's quick-return layout. onCreateView stores refreshLayout and scrollView, so
 * onActivityCreated, the scroll setters and setRefreshing must run only after it. The hosting
 * activity must implement QuickReturnLayoutProvider, or the cast in onActivityCreated throws.
 */
package com.garnenex.home.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.activity.QuickReturnLayoutProvider;
import com.garnenex.base.ui.control.MDSwipeRefreshLayout;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garnenex.home.ui.control.ObservableScrollView;
import com.garnenex.home.ui.control.QuickReturnLayout;
import com.garvimex.uscellular.android.R;

public abstract class ScrollFragment extends BaseActionBarFragment {
    protected final LogHelper logger = new LogHelper(getClass().getName());

    /**
     * Root of the inflated view; package-private and set in onCreateView, so it is null until the
     * view exists.
     */
    MDSwipeRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment framework adds the returned view
        // to the container itself.
        refreshLayout = (MDSwipeRefreshLayout) inflater.inflate(R.layout.scroll_container, container, false);
        scrollView = (ObservableScrollView) refreshLayout.findViewById(R.id.scrollview);
        final FrameLayout content = (FrameLayout) refreshLayout.findViewById(R.id.fragment_content);

        // createContent must return a view with no parent, since addView fails on a view that
        // already has one; the frame is passed only as the parent for inflation.
        content.addView(createContent(inflater, content));
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return refreshLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the hosting activity does not implement
        // QuickReturnLayoutProvider.
        final QuickReturnLayoutProvider provider = (QuickReturnLayoutProvider) getActivity();
        final QuickReturnLayout layout = provider.getQuickReturnLayout();

        // Scroll events from the scroll view go to the quick-return layout's listener.
        scrollView.setCallbacks(layout.getScrollListener());
    }

    /**
     * Call to enable the content's height to match the scrollview.
     */
    public final void enableFillViewport(boolean filter) {
        scrollView.setFillViewport(true);
    }

    /**
     * Call to disable any user scrolls.
     */
    public final void disableScrolling(boolean filter) {
        scrollView.setScrollable(false);
    }

    /**
     * Subclass hook called from onCreateView; the view it returns becomes the single child added
     * to the content frame.
     */
    public abstract View createContent(final LayoutInflater inflater, final ViewGroup container);

    /**
     * Sets the state of the refresh layout animation.
     * @param refreshing whether or not the layout is refreshing
     */
    protected final void setRefreshing(final boolean refreshing){
        refreshLayout.setRefreshing(refreshing);
    }
}
