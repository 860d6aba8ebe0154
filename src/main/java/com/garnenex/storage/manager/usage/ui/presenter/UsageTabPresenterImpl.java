/*
 * Loads device storage in a background task and per-type usage through the controller, then pushes
 * both into the attached tab view. Viewing the tab logs an analytics event and starts loading.
 * That happens on attach when the state property holds 0, or when page 0 is selected. Storage is
 * fetched once per attachment and reused, while usage is requested again on every view. detachView
 * drops the view and both cached values and clears the controller's cache, so the next attachment
 * fetches storage afresh.
 */
package com.garnenex.storage.manager.usage.ui.presenter;

import android.support.annotation.NonNull;

import com.garnenex.base.util.MainThreadObserver;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.property.IntProperty;
import com.garnenex.storage.manager.ui.view.StorageManagerView.PageSelectionListener;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.storage.manager.usage.ui.UsageTabView;
import com.garvimex.alerts.data.model.DeviceStorage;

import java.lang.ref.WeakReference;

public final class UsageTabPresenterImpl implements UsageTabPresenter {

    private UsageTabView view;

    /**
     * Compared with 0 on attach, the same index the tab listener treats as this tab.
     */
    private IntProperty state;
    private StorageUsageController interactor;
    private AnalyticsTracker analytics;

    /**
     * Starts as nothing and returns to nothing on detach. Holding a value lets loadStorage skip
     * the background task.
     */
    @NonNull
    private Maybe<DeviceStorage> storage;

    @NonNull
    private Maybe<StorageUsage> usage;

    private PageSelectionListener tabListener;

    public UsageTabPresenterImpl(IntProperty state,
                                 StorageUsageController interactor,
                                 AnalyticsTracker analytics) {
        this.state = state;
        this.interactor = interactor;
        this.analytics = analytics;

        storage = Maybe.nothing();
        usage = Maybe.nothing();

        tabListener = new PageSelectionListener() {
            @Override
            public void onPageSelected(int position) {
                // the usage tab is the first page
                if (position == 0) {
                    onTabViewed();
                }
            }
        };
    }

    @Override
    public final void attachView(UsageTabView view) {
        this.view = view;

        // Attaching null records no view and triggers neither analytics nor loading.
        if (view != null && state.getValue() == 0) {
            onTabViewed();
        }
    }

    public void onTabViewed() {
        analytics.track(new Analytic.Builder()
                .withEvent(Analytic.Event.TAB_VIEWED)
                .withProperty(Analytic.Property.TAB_NAME, "Usage")
                .build());
        loadStorage();
    }

    private void loadStorage() {
        // On first view after attach storage is empty, so the task runs and calls updateView when
        // done. On later views storage is held, so updateView runs at once.
        if (!storage.hasValue()) {
            new LoadStorageTask(this).executeInParallel();
        } else {
            updateView();
        }
    }

    private void updateView() {
        // The view is updated only if it is still attached when the usage result arrives.
        // showStorage always runs before showStorageUsage.
        interactor.loadUsage(new MainThreadObserver<StorageUsage>() {
            @Override
            protected void onValue(StorageUsage value) {
                usage = Maybe.just(value);
                if (view != null) {
                    if (storage != null && storage.hasValue()) {
                        view.showStorage(storage.getValue());
                        if (usage != null && usage.hasValue()) {
                            view.showStorageUsage(storage.getValue(), usage.getValue());
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void detachView() {
        view = null;

        // Clearing both values means a later attach starts again from a background storage load.
        storage = Maybe.nothing();
        usage = Maybe.nothing();

        interactor.clearCache();
    }

    @Override
    public final PageSelectionListener getTabListener() {
        return tabListener;
    }

    /**
     * Holds the presenter weakly so a pending task does not keep it reachable. Each step returns
     * quietly once the presenter has been collected.
     */
    private static final class LoadStorageTask extends ParallelAsyncTask<Void, Void, DeviceStorage> {

        private WeakReference<UsageTabPresenterImpl> presenterRef;

        LoadStorageTask(UsageTabPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected final void onPreExecute() {
            UsageTabPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // Precondition: a view must be attached when the task starts, because its loading
            // state is set here with no null check.
            presenter.view.setStateToLoading();
        }

        @Override
        protected final DeviceStorage doInBackground(Void... params) {
            UsageTabPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return null;
            }

            // Runs off the calling thread as the task's background step. The refresh is called
            // first, and the storage is read after it.
            presenter.interactor.refreshDeviceStorage();
            return presenter.interactor.getDeviceStorage();
        }

        @Override
        protected final void onPostExecute(DeviceStorage result) {
            UsageTabPresenterImpl presenter = presenterRef.get();
            if (presenter != null) {
                // Caching the result lets later tab views call updateView directly instead of
                // starting another task.
                presenter.storage = Maybe.just(result);
                presenter.updateView();
            }
        }
    }
}
