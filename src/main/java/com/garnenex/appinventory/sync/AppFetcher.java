/*
 * Looks up a stored AndroidApp by package name on a background task and hands the result, possibly
 * null, to a callback. Each fetch call starts its own task, which resolves the fetcher and
 * callback, queries the store and calls the callback directly from its background work.
 */
package com.garnenex.appinventory.sync;

import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;

import java.lang.ref.WeakReference;

public final class AppFetcher {
    /**
     * Set once in the constructor and read only by the task, as the lookup key.
     */
    private String packageName;
    public AppFetcher(String packageName) {
        this.packageName = packageName;
    }

    public final void fetch(final Callback<AndroidApp> callback) {
        // Each call starts a new task with no parameters, and the result reaches the caller only
        // through the callback.
        new AppFetchTask(this, callback).executeInParallel(new Void[0]);
    }

    /**
     * Holds the fetcher and callback strongly until the task has run, so the callback is called
     * even when the caller keeps no reference to either.
     */
    private static final class AppFetchTask extends ParallelAsyncTask {
        /**
         * The task keeps strong fields alongside these weak references, so the references stay
         * resolvable while the task holds them.
         */
        private final WeakReference<AppFetcher> fetcherRef;
        private final WeakReference<Callback<AndroidApp>> callbackRef;
        private final AppFetcher fetcher;
        private final Callback<AndroidApp> callback;

        AppFetchTask(AppFetcher fetcher, Callback<AndroidApp> callback) {
            this.fetcher = fetcher;
            this.callback = callback;
            fetcherRef = new WeakReference<>(fetcher);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            AppFetcher fetcher = fetcherRef.get();
            Callback<AndroidApp> callback = callbackRef.get();
            // The lookup runs only when both references resolve; otherwise the callback is never
            // called.
            if (!(fetcher == null || callback == null)) {
                // The database is constructed and queries() is called before the static lookup, as
                // AppInventoryManager.create does. The returned queries object is not kept.
                new AppInventoryDatabase();
                AppInventoryDatabase.queries();
                // The callback runs inside doInBackground rather than in a later step, so it is
                // invoked on whichever thread executes that work. It receives null when no record
                // matches.
                callback.complete(AndroidAppQueries.findByPackageName(fetcher.packageName));
            }
            return null;
        }
    }
}
