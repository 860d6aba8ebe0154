package com.garnenex.storage.manager.ui.presenter;

import com.garnenex.storage.manager.common.ui.StorageTabView;
import com.garnenex.storage.manager.ui.model.StorageManagerViewModel;
import com.garnenex.storage.manager.ui.view.StorageManagerView;

/**
 * An interface of a presenter for the {@link StorageManagerView}
 */
public interface StorageManagerPresenter {
    /**
     * Listener the tab views report vertical scroll offsets to; the presenter forwards them to the
     * tab change listener.
     */
    StorageTabView.ScrollListener getTabSelectionListener();

    void setTabChangeListener(TabChangeListener tabChangeListener);

    /**
     * A listener for selection events of the view
     */
    StorageManagerView.PageSelectionListener getPageSelectionListener();

    /**
     * A listener for cache clean requests
     */
    StorageManagerView.CacheCleanListener getCacheCleanListener();

    /**
     * Setting a non-null listener immediately delivers the current page so the view can sync on
     * attach.
     */
    void setViewModelListener(ViewModelListener viewModelListener);

    /**
     * An interface of a listener for this presenter's view models
     */
    interface ViewModelListener {
        /**
         * Called when the underlying view model
         * has changed
         */
        void onViewModelChanged(StorageManagerViewModel viewModel);
    }

    /**
     * Receives vertical scroll offsets forwarded from the tab views, not tab indices.
     */
    interface TabChangeListener {
        void onTabChanged(int y);
    }
}
