/*
 * Wraps a DiagnosticStoreProvider so a list of strings can be loaded, saved or cleared either
 * directly or through background tasks. Each async method starts a new task that holds the store
 * weakly and calls the matching synchronous method from its background step; that method hands the
 * work straight to the provider. A load result reaches its callback in onPostExecute. If the
 * store, the list to save or the callback has been garbage-collected by the time the task needs
 * it, that step is skipped.
 */
package com.garnenex.diagnostic.alerts;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.data.provider.DiagnosticStoreProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DiagnosticStore {
    private DiagnosticStoreProvider provider;

    /**
     * Holds the store weakly, so a pending clear does not keep it alive; if the store is collected
     * first, nothing is cleared.
     */
    private static final class ClearTask extends ParallelAsyncTask {
        private final WeakReference<DiagnosticStore> store;

        ClearTask(DiagnosticStore diagnosticStore) {
            this.store = new WeakReference(diagnosticStore);
        }

        @Override
        protected final Object doInBackground(Object... objArr) {
            DiagnosticStore diagnosticStore = this.store.get();
            if (diagnosticStore == null) {
                return null;
            }
            diagnosticStore.clear();
            return null;
        }
    }

    private static final class LoadTask extends ParallelAsyncTask {
        /**
         * The callback is weak, so the caller must keep its own reference until the load
         * completes, or the result is dropped.
         */
        private final WeakReference<Callback<ArrayList<String>>> callback;
        private final WeakReference<DiagnosticStore> store;

        LoadTask(DiagnosticStore diagnosticStore, Callback<ArrayList<String>> callback) {
            this.store = new WeakReference(diagnosticStore);
            this.callback = new WeakReference(callback);
        }

        @Override
        protected final void onPostExecute(Object dto) {
            ArrayList arrayList = (ArrayList) dto;
            Callback callback = (Callback) this.callback.get();
            if (callback != null && callback != null) {
                callback.complete(arrayList);
            }
        }

        @Override
        protected final Object doInBackground(Object... objArr) {
            DiagnosticStore diagnosticStore = this.store.get();
            // A collected store yields null, which a live callback then receives as the result.
            return diagnosticStore != null ? diagnosticStore.load() : null;
        }
    }

    private static final class SaveTask extends ParallelAsyncTask {
        private final WeakReference<DiagnosticStore> store;
        /**
         * The list is weak too: if the caller keeps no other reference, it can be collected before
         * the background step runs, and the save is skipped.
         */
        private final WeakReference<ArrayList<String>> list;

        SaveTask(DiagnosticStore diagnosticStore, ArrayList<String> arrayList) {
            this.store = new WeakReference(diagnosticStore);
            this.list = new WeakReference(arrayList);
        }

        @Override
        protected final Object doInBackground(Object... objArr) {
            DiagnosticStore diagnosticStore = this.store.get();
            ArrayList arrayList = (ArrayList) this.list.get();
            if (!(diagnosticStore == null || arrayList == null)) {
                diagnosticStore.save(arrayList);
            }
            return null;
        }
    }

    public DiagnosticStore(DiagnosticStoreProvider diagnosticStoreProvider) {
        this.provider = diagnosticStoreProvider;
    }

    public final void loadAsync(Callback<ArrayList<String>> callback) {
        // A fresh task is created per call, so several loads can be pending at once, each with its
        // own callback.
        new LoadTask(this, callback).executeInParallel(new Void[0]);
    }

    public final void saveAsync(ArrayList<String> arrayList) {
        new SaveTask(this, arrayList).executeInParallel(new Void[0]);
    }

    public final void clearAsync() {
        new ClearTask(this).executeInParallel(new Void[0]);
    }

    /**
     * Runs on the caller's thread; LoadTask calls it from its background step.
     */
    public final ArrayList<String> load() {
        return this.provider.load();
    }

    public final void save(ArrayList<String> arrayList) {
        this.provider.save(arrayList);
    }

    public final void clear() {
        this.provider.clear();
    }
}
