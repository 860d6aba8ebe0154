/*
 * Storage manager screen. It inflates a layout with a quick-return header, a ViewPager of tabs
 * filled by the given adapter, and a tab strip bound to that pager. Page changes go out to the
 * registered PageSelectionListeners. The presenter answers through the ViewModelListener, which
 * moves the pager to the model's tab. Tab scroll offsets come back through the TabChangeListener
 * and drive the header. Starting a drag on the pager shows the header again.
 */
package com.garnenex.storage.manager.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.garnenex.base.ui.control.PagerSlidingTabStrip;
import com.garnenex.home.ui.control.QuickReturnLayout;
import com.garnenex.storage.manager.ui.model.StorageManagerViewModel;
import com.garnenex.storage.manager.ui.presenter.StorageManagerPresenter;
import com.garnenex.storage.manager.ui.view.adapter.StorageManagerPagerAdapter;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the only constructor needs a pager adapter, so layout inflation from XML
 * cannot create this view.
 */
@SuppressLint("ViewConstructor")
public class StorageManagerViewImpl extends FrameLayout implements StorageManagerView {
    private QuickReturnLayout quickReturnLayout;
    private ViewPager tabHost;
    private PagerSlidingTabStrip tabStrip;
    private StorageManagerPresenter.ViewModelListener viewModelListener;
    private StorageManagerPresenter.TabChangeListener tabChangeListener;
    private List<PageSelectionListener> pageSelectionListeners;

    public StorageManagerViewImpl(Context context,
                                  StorageManagerPagerAdapter pagerAdapter) {
        super(context);

        // Inflation must come first: the findViewById calls below look up children that it adds to
        // this frame.
        View.inflate(context, R.layout.storage_manager, this);

        // Created before the page change listener is attached, so onPageSelected always has a list
        // to loop over.
        this.pageSelectionListeners = new ArrayList<>();
        this.quickReturnLayout = (QuickReturnLayout)
                findViewById(R.id.storage_manager_view_quick_return);

        this.tabHost = (ViewPager) findViewById(R.id.storage_manager_view_tab_host);
        this.tabHost.setAdapter(pagerAdapter);
        this.tabHost.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a drag shows the header; settling and idle states leave it as
                // it is.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    StorageManagerViewImpl.this.quickReturnLayout.show();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Listeners are called in registration order. ViewPager also fires this when
                // setCurrentItem changes the page, so a view-model change reaches the presenter
                // again. The presenter then echoes the same index, which does not change the page,
                // and the cycle stops.
                for (PageSelectionListener listener : StorageManagerViewImpl.this.pageSelectionListeners) {
                    listener.onPageSelected(position);
                }
            }
        });

        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.storage_manager_view_tabstrip);
        this.tabStrip.setViewPager(this.tabHost);
        this.viewModelListener = new StorageManagerPresenter.ViewModelListener() {
            @Override
            public void onViewModelChanged(StorageManagerViewModel viewModel) {
                // Passing true animates the pager to the tab instead of jumping to it.
                tabHost.setCurrentItem(viewModel.tabIndex, true);
            }
        };
        this.tabChangeListener = new StorageManagerPresenter.TabChangeListener() {
            @Override
            public void onTabChanged(int y) {
                // Hands the tab's scroll offset to the quick-return header's own scroll listener.
                quickReturnLayout.getScrollListener().onScrolled(y);
            }
        };
    }

    @Override
    public StorageManagerPresenter.ViewModelListener getViewModelListener() {
        return viewModelListener;
    }

    @Override
    public StorageManagerPresenter.TabChangeListener getTabChangeListener() {
        return tabChangeListener;
    }

    @Override
    public void addPageSelectionListener(PageSelectionListener pageSelectionListener) {
        // Null is ignored. The same listener can be added twice and is then called twice per
        // selection.
        if (pageSelectionListener != null) {
            this.pageSelectionListeners.add(pageSelectionListener);
        }
    }

    @Override
    public void removePageSelectionListener(PageSelectionListener pageSelectionListener) {
        if (pageSelectionListener != null) {
            // List.remove drops only the first matching entry, so a listener added twice must be
            // removed twice.
            this.pageSelectionListeners.remove(pageSelectionListener);
        }
    }
}
