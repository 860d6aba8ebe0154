/*
 * Loads deductibles for callers in a background ControllerAction. It serves the cached copy while
 * it is fresh, and otherwise fetches from the provider and writes the result back to the store.
 * The task's result is handed to the callback through whenFinished. clearCache drops the stored
 * copy, so the next fetch goes to the provider.
 */
package com.garnenex.protection.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garnenex.protection.api.DeductibleApiClient;
import com.garnenex.protection.cache.DeductibleCache;
import com.garnenex.protection.cache.contract.DeductibleStore;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.provider.DeductibleProvider;

import java.util.concurrent.Callable;

public final class DeductibleController {

    /**
     * 24 hours in milliseconds (24 × 60 × 60 × 1000), the freshness limit for a cached copy.
     */
    private static final long DAY_IN_MS = 86400000L;

    private final DeductibleProvider deductibleProvider;
    private final DeductibleStore store;
    private final SpareHolder asyncHelper;

    private DeductibleController(DeductibleProvider deductibleProvider, DeductibleStore store, SpareHolder asyncHelper) {
        this.store = store;
        this.deductibleProvider = deductibleProvider;
        this.asyncHelper = asyncHelper;
    }

    public static DeductibleController create(final Context context) {
        return new DeductibleController(
                new DeductibleApiClient(context),
                DeductibleCache.create(context),
                new SpareHolder()
        );
    }

    /**
     * Gets {@link Deductibles}, using the cached one while it is less than a day old
     * or fetching and caching a new one otherwise.
     *
     * @param callback the callback to complete when the deductibles are loaded
     */
    public AsyncTask<?, ?, ?> fetchDeductible(final Callback<Deductibles> callback) {
        return ControllerAction.create(Deductibles.class, new Callable<Deductibles>() {
            @Override
            public Deductibles call() throws java.lang.Exception {
                Deductibles deductibles = store.loadDeductible();
                long now = System.currentTimeMillis();

                // Refetch when nothing is cached or the copy is over a day old: with now =
                // 200,000,000 the cut-off is 113,600,000, so a copy stamped 100,000,000 is
                // refetched while one stamped 150,000,000 is reused.
                if (deductibles == null || (now - DAY_IN_MS) > deductibles.lastUpdated) {
                    deductibles = deductibleProvider.getDeductibles();
                    // Stamped with the time read before the fetch, so the next freshness check
                    // measures from then.
                    deductibles.lastUpdated = now;
                    store.saveDeductible(deductibles);
                }

                // The callback is completed by whenFinished with this result.
                return deductibles;
            }
        }).whenFinished(callback).execute();
    }

    public void clearCache() {
        store.clearDeductible();
    }

    public static final class Exception extends java.lang.Exception {
    }
}
