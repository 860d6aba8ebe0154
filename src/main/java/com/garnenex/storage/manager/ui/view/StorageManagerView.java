package com.garnenex.storage.manager.ui.view;

import com.garnenex.storage.manager.ui.presenter.StorageManagerPresenter;

/**
 * A {@code ManagerView} for a {@link StorageManagerPresenter}
 */
public interface StorageManagerView {
    /**
     * Listener the presenter calls with tab scroll offsets to move this view's chrome.
     */
    StorageManagerPresenter.TabChangeListener getTabChangeListener();

    /**
     * Listener the presenter calls with a model whose tab index this view should show.
     */
    StorageManagerPresenter.ViewModelListener getViewModelListener();

    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    void addPageSelectionListener(PageSelectionListener pageSelectionListener);

    /**
     * Removes one registration only; null or unknown listeners are ignored.
     */
    void removePageSelectionListener(PageSelectionListener pageSelectionListener);

    /**
     * An interface for a listener to this view's "user selected page change" events.
     * Implementers should add handlers for this event to update components on the underlying page
     * it has changed to.
     * <p>
     * Subscribers should also use the {@link com.garnenex.storage.manager.ui.presenter.StorageManagerPresenter.ViewModelListener}
     * to update the state of this view.
     */
    interface PageSelectionListener {
        /**
         * Called when the user has selected a new page to view
         *
         * @param index the position index of the page selected
         */
        void onPageSelected(int index);
    }

    /**
     * An interface for a listener to this view's cache clean requests
     */
    interface CacheCleanListener {
        /**
         * Called when the cache cleaner is requested by the user.
         */
        void onCacheCleanRequested();
    }
}
