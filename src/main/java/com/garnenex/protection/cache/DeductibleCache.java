/*
 * Persists a single Deductibles model in the shared ModelCache under the DEDUCTIBLES key from
 * DeductibleStore, so load, save and clear all act on the same entry. Instances come only from
 * create, which uses the cache instance for the given context.
 */
package com.garnenex.protection.cache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.protection.cache.contract.DeductibleStore;
import com.garnenex.protection.model.Deductibles;

public final class DeductibleCache implements DeductibleStore {

    private final ModelCache cache;

    private DeductibleCache(final ModelCache cache) {
        this.cache = cache;
    }

    public static DeductibleCache create(final Context context) {
        return new DeductibleCache(ModelCache.getInstance(context));
    }

    @Override
    public @Nullable
    final Deductibles loadDeductible() {
        // Returns null when nothing is stored, as the store contract allows.
        return cache.load(DEDUCTIBLES, Deductibles.class);
    }

    @Override
    public final void saveDeductible(final Deductibles deductibles) {
        cache.store(DEDUCTIBLES, deductibles);
    }

    @Override
    public final void clearDeductible() {
        cache.evict(DEDUCTIBLES);
    }
}
