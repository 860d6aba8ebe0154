/*
 * Links the storage manager view's events to app state. A page selection is saved in the
 * IntProperty and sent back as a new view model. Scroll offsets from a tab go to the
 * TabChangeListener. A cache-clean tap is sent to analytics, then storage settings are opened. The
 * three event listeners are built once in the constructor and handed out by the getters, so the
 * view always receives the same instances. The outgoing listeners are read when each event fires,
 * so they can be set before or after events start.
 */
package com.garnenex.storage.manager.ui.presenter;

import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.storage.manager.property.IntProperty;
import com.garnenex.storage.manager.settings.SettingsLauncher;
import com.garnenex.storage.manager.common.ui.StorageTabView;
import com.garnenex.storage.manager.ui.model.StorageManagerViewModel;
import com.garnenex.storage.manager.ui.view.StorageManagerView;

public final class StorageManagerPresenterImpl implements StorageManagerPresenter {
    /**
     * Holds the current page index: written on each page selection and read when a view-model
     * listener is attached.
     */
    private IntProperty pageTracker;
    private SettingsLauncher cacheCleaner;
    private AnalyticsTracker analytics;
    private ViewModelListener viewModelListener;
    private TabChangeListener tabChangeListener;
    private StorageManagerView.PageSelectionListener pageSelectionListener;
    private StorageTabView.ScrollListener tabSelectionListener;
    private StorageManagerView.CacheCleanListener cacheCleanListener;

    public StorageManagerPresenterImpl(IntProperty pageTracker,
                                       SettingsLauncher cacheCleaner,
                                       AnalyticsTracker analytics) {
        this.pageTracker = pageTracker;
        this.cacheCleaner = cacheCleaner;
        this.analytics = analytics;
        this.viewModelListener = null;
        this.pageSelectionListener = new StorageManagerView.PageSelectionListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored before notifying, so a listener attached later is replayed this position
                // by setViewModelListener.
                StorageManagerPresenterImpl.this.pageTracker.setValue(position);

                if (viewModelListener != null) {
                    viewModelListener.onViewModelChanged(
                            new StorageManagerViewModel(position));
                }
            }
        };

        this.tabSelectionListener = new StorageTabView.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // Scroll events that arrive while no tab change listener is set are dropped, not
                // queued.
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(y);
                }
            }
        };

        this.cacheCleanListener = new StorageManagerView.CacheCleanListener() {
            @Override
            public void onCacheCleanRequested() {
                // The event is tracked before the settings screen is opened.
                StorageManagerPresenterImpl.this.analytics.track(
                        new Analytic.Builder()
                                .withEvent(Analytic.Event.CACHE_CLEANER_TAPPED)
                                .build());
                StorageManagerPresenterImpl.this.cacheCleaner.openStorageSettings();
            }
        };
    }

    @Override
    public void setViewModelListener(ViewModelListener viewModelListener) {
        this.viewModelListener = viewModelListener;

        // Replays the stored page at once, so a newly attached view moves straight to that tab;
        // for example, a stored value of 2 yields a view model with tabIndex 2. Passing null just
        // detaches the listener without a callback.
        if (viewModelListener != null) {
            viewModelListener.onViewModelChanged(new StorageManagerViewModel(
                    this.pageTracker.getValue()));
        }
    }

    @Override
    public StorageManagerView.PageSelectionListener getPageSelectionListener() {
        return this.pageSelectionListener;
    }

    @Override
    public StorageManagerView.CacheCleanListener getCacheCleanListener() {
        return this.cacheCleanListener;
    }

    @Override
    public StorageTabView.ScrollListener getTabSelectionListener() {
        return this.tabSelectionListener;
    }

    @Override
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
