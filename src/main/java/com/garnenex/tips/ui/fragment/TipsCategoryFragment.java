/*
 * Shows one tip category as a paged list in a tab, switching between loading, content, empty-liked
 * and error views. Pages are fetched through TipManager with a callback that clears the adapter on
 * page 0, appends the results and marks the end once fewer than 10 tips arrive. Scrolling near the
 * bottom adds a loading footer and asks for the next page. The scroll listener, loadTips and the
 * callback share the page counter and the loadingMore and endReached flags. Tips changed elsewhere
 * come back through onTipUpdated and setPendingRefresh, which patch or redraw the list already
 * shown.
 */
package com.garnenex.tips.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.ui.control.LoadingLayout;
import com.garnenex.home.ui.control.QuickReturnLayout;
import com.garnenex.home.ui.fragment.ScrollFragment;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.service.TipManager;
import com.garnenex.tips.ui.TipsNoLikedResultView;
import com.garnenex.tips.ui.activity.TabbedTipsCategoryActivity;
import com.garnenex.tips.ui.activity.TipViewActivity;
import com.garnenex.tips.ui.adapter.TipCategoriesAdapter;
import com.garnenex.troubleshooting.ui.control.NoConnectionResultView;
import com.garvimex.uscellular.android.R;

import java.util.List;

/**
 * The host activity must be a TabbedTipsCategoryActivity, since createContent casts getActivity()
 * to reach its quick-return bar.
 */
public class TipsCategoryFragment extends ScrollFragment {
    /**
     * Category key whose list holds only upvoted tips, and which shows the no-liked view instead
     * of the error view when empty.
     */
    public static final String CATEGORY_LIKED = "liked";
    /**
     * Argument key that readArguments uses to fill category.
     */
    static final String EXTRA_CATEGORY = "extra_category_category";

    TipsNoLikedResultView noLikedLayout;
    LoadingLayout loadingLayout;
    NoConnectionResultView noConnectionLayout;
    QuickReturnLayout quickReturnLayout;
    ListView listView;
    View loadingFooter;
    TipCategoriesAdapter adapter;
    TipAnalytics tipTracker;
    String category;
    private TipManager categoryLoader;
    /**
     * Set through setPendingRefresh; while true, the next onStart redraws the list.
     */
    private boolean refreshPending;
    /**
     * First visible position from the previous onScroll call, used to tell the scroll direction.
     */
    int lastFirstVisibleItem = 0;
    /**
     * Number of rows before the last one at which the next page is already requested; at 0 the
     * last row itself must be visible.
     */
    int prefetchThreshold = 0;
    /**
     * Zero-based index of the latest page request; reset to 0 for a fresh load and stepped back by
     * one when a later page fails.
     */
    private int page = 0;
    /**
     * True while a request is running, set by loadTips and cleared by hideLoadingFooter, so scroll
     * events don't start a second request.
     */
    boolean loadingMore = false;
    /**
     * True once a page returned fewer than 10 tips; it blocks further paging until a later result
     * clears it.
     */
    boolean endReached = false;
    /**
     * Set at the end of createContent and exposed through isViewCreated.
     */
    private boolean viewCreated = false;

    @Override
    public void onStart() {
        super.onStart();
        // A refresh requested while the fragment was stopped is applied when it starts again.
        if (refreshPending) {
            refreshItems();
        }
    }

    /**
     * Redraws the adapter and clears the pending flag; the liked category also recomputes its view
     * state, because edits may have emptied or filled the list.
     */
    private void refreshItems() {
        adapter.notifyDataSetChanged();
        refreshPending = false;
        if (isLikedCategory()) {
            updateViewState();
        }
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final View createContent(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.tips_categories_tabbed_layout, container, false);
        // Footer row shown at the list bottom while a further page loads; the scroll listener adds
        // it and hideLoadingFooter removes it.
        loadingFooter = View.inflate(getContext(), R.layout.loading_listview_footer, null);
        tipTracker = new TipAnalytics(getActivity());
        adapter = new TipCategoriesAdapter(getActivity());
        noLikedLayout = (TipsNoLikedResultView) view.findViewById(R.id.tips_category_none_like_layout);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.tips_loading_layout);
        noConnectionLayout = (NoConnectionResultView) view.findViewById(R.id.tips_category_no_connection_layout);

        final NoConnectionResultView noConnectionView = noConnectionLayout;
        noConnectionView.setTitleText(getString(R.string.tips_empty_category_title));
        noConnectionView.setOnRefreshClicked(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A retry from the error view reloads from page 0.
                noConnectionView.slowDownSpinnerAfter(1250);

                loadTips(false);
            }
        });
        // The quick-return bar belongs to the host activity; the scroll listener below hides and
        // shows it.
        quickReturnLayout = ((TabbedTipsCategoryActivity) getActivity()).getQuickReturnLayout();
        enableFillViewport(true);
        disableScrolling(false);
        listView = (ListView) view.findViewById(R.id.tips_category_list);
        // The spacer header takes list position 0, so each adapter index is the list position
        // minus one.
        listView.addHeaderView(View.inflate(getActivity(), R.layout.header_spacer, null));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
                // Position 0 is the header spacer.
                if (position == 0) {
                    return;
                }
                // For example, tapping list position 3 opens the adapter's tip at index 2.
                DeviceTip tip = adapter.getTip(position - 1);
                TipAnalytics analytics = tipTracker;
                long tipId = tip.getTipId();
                String category = TipsCategoryFragment.this.category;
                tip.getTitle();
                analytics.trackTipTapped(tipId, category);
                Intent intent = new Intent(getActivity(), TipViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_category_tip", tip);
                intent.putExtras(bundle);
                // Started from the activity rather than the fragment, so the result for request
                // code 6793 goes to the host activity.
                getActivity().startActivityForResult(intent, 6793);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // The count includes the header. With 25 rows (header plus 24 tips) and
                // prefetchThreshold 0, thresholdPosition is 24, so a page is requested once
                // position 24 is visible.
                int thresholdPosition = listView.getCount() - 1 - prefetchThreshold;
                int lastVisibleItem = listView.getLastVisiblePosition();
                int loadTriggered = lastVisibleItem >= thresholdPosition ? 1 : 0;
                // No request is made while one is running or after a short page.
                if (!loadingMore && loadTriggered != 0 && !endReached) {
                    listView.addFooterView(loadingFooter);
                    loadTips(true);
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Moving down the list hides the bar and moving up shows it; an unchanged first
                // row leaves the bar as it is.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    quickReturnLayout.hide();
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    quickReturnLayout.show();
                }

                lastFirstVisibleItem = firstVisibleItem;
            }
        });

        // A recreated view that already has items shows them at once. Otherwise loading starts
        // only if the tab is visible, and setUserVisibleHint covers the tab becoming visible
        // later.
        if (hasItems()) {
            hideLoadingFooter();
            setViewState(ViewState.CONTENT);
        } else if (getUserVisibleHint()) {
            setViewState(ViewState.LOADING);
            loadTips(false);
        }

        viewCreated = true;

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader and category are set here, before createContent can call loadTips.
        categoryLoader = TipManager.create(getActivity());
        readArguments(getArguments());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check keeps this from running before the views exist, since setViewState
        // uses them.
        if (isVisibleToUser && !hasItems() && getView() != null) {
            setViewState(ViewState.LOADING);
            loadTips(false);
        }
    }

    private void hideResultViews() {
        noConnectionLayout.setVisibility(View.GONE);
        noLikedLayout.setVisibility(View.GONE);
    }

    /**
     * Makes exactly one of the list, loading layout, no-liked view and error view visible for a
     * ViewState constant; any other value changes nothing.
     */
    private void setViewState(int tipsViewState) {
        switch (tipsViewState) {
            case ViewState.LOADING:
                listView.setVisibility(View.GONE);
                hideResultViews();
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case ViewState.CONTENT:
                listView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                hideResultViews();
                break;
            case ViewState.EMPTY_LIKED:
                listView.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.GONE);
                noLikedLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case ViewState.ERROR:
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                noLikedLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A fresh load resets to page 0, which makes the callback replace the list; loadMore asks for
     * the next page, which is appended. For example, after pages 0 and 1, loadTips(true) requests
     * page 2.
     */
    final void loadTips(boolean loadMore) {
        loadingMore = true;
        if (loadMore) {
            page++;
        } else {
            page = 0;
        }
        categoryLoader.fetchTipsAsync(category, page, createTipsCallback());
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            category = arguments.getString(EXTRA_CATEGORY);
        }
    }

    /**
     * Applies a tip changed elsewhere to this list, finding it by tipId with a linear search over
     * the adapter.
     */
    public final void onTipUpdated(DeviceTip tip) {
        if (adapter == null) {
            return;
        }

        long tipId = tip.tipId;

        int tipIndex = -1;

        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            DeviceTip checkTip = adapter.getTip(i);
            if (checkTip.tipId == tipId) {
                tipIndex = i;
                break;
            }
        }

        boolean tipFoundInAdapter = tipIndex >= 0;
        // The liked category only lists upvoted tips.
        if (category.equals(CATEGORY_LIKED)) {
            // A listed tip that is no longer upvoted is removed; an unlisted tip that became
            // upvoted is put at the top.
            if (tipFoundInAdapter) {
                if (!tip.rating.equals(TipRating.UPVOTED)) {
                    adapter.removeTip(tipIndex);
                }
            } else {
                if (tip.rating.equals(TipRating.UPVOTED)) {
                    adapter.addTipAtTop(0, tip);
                }
            }
        } else {
            // Other categories only replace a tip already listed; tips not shown are ignored.
            if (tipFoundInAdapter) {
                adapter.setTip(tipIndex, tip);
            }
        }
    }

    /**
     * Passing true defers the redraw to the next onStart. Passing false redraws at once if the
     * fragment is attached, and otherwise only clears the flag.
     */
    public final void setPendingRefresh(boolean pendingRefresh) {
        refreshPending = pendingRefresh;
        if (isAdded() && !pendingRefresh) {
            refreshItems();
        }
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Each handler first returns if the fragment is no longer attached, since it goes on to touch
     * views and the adapter.
     */
    private Callback<List<DeviceTip>> createTipsCallback() {
        return new UICallback<List<DeviceTip>>() {
            @Override
            protected final void onComplete(List<DeviceTip> result) {
                if (!isAdded()) {
                    return;
                }
                hideLoadingFooter();
                // page still holds the index sent by loadTips, so a fresh load replaces the list
                // and later pages append to it.
                if (page == 0) {
                    adapter.clearTips();
                }
                adapter.addTips(result);
                // A short page means there is nothing more to load.
                endReached = result.size() < 10;
                updateViewState();
            }

            @Override
            protected final void onFailure(Exception exception) {
                if (!isAdded()) {
                    return;
                }
                hideLoadingFooter();
                // The failed page is requested again by the next paging load.
                if (page > 0) {
                    page--;
                }
                // Tips already loaded stay on screen; the error view appears only when nothing is
                // listed.
                if (!hasItems()) {
                    setViewState(ViewState.ERROR);
                }
                CrashReporter.getInstance().logError("Failed to get tip category items", exception);
            }
        };
    }

    /**
     * An empty list shows the no-liked view for the liked category and the error view for every
     * other category.
     */
    private void updateViewState() {
        if (hasItems()) {
            setViewState(ViewState.CONTENT);
            adapter.notifyDataSetChanged();
        } else {
            if (isLikedCategory()) {
                setViewState(ViewState.EMPTY_LIKED);
            } else {
                setViewState(ViewState.ERROR);
            }
        }
    }

    private boolean hasItems() {
        return adapter != null && adapter.getCount() > 0;
    }

    private boolean isLikedCategory() {
        return StringUtils.notEmpty(category) && category.equals(CATEGORY_LIKED);
    }

    private void hideLoadingFooter() {
        loadingMore = false;
        listView.removeFooterView(loadingFooter);
    }

    @Override
    public final String getTitleText() {
        // May run before onCreate has read the arguments, so it reads them itself while category
        // is empty. It returns a key such as tip_categories_liked, or an empty string when there
        // is no category.
        if (StringUtils.isEmpty(category)) {
            readArguments(getArguments());
        }
        if (StringUtils.notEmpty(category)) {
            return "tip_categories_" + category;
        }
        return "";
    }

    /**
     * Int constants for setViewState; the private constructor prevents instances.
     */
    static final class ViewState {
        public static final int LOADING = 1;
        public static final int CONTENT = 2;
        public static final int EMPTY_LIKED = 3;
        public static final int ERROR = 4;

        private ViewState() {
        }
    }
}
