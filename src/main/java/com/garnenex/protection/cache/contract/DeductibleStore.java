package com.garnenex.protection.cache.contract;

import android.support.annotation.Nullable;

import com.garnenex.protection.model.Deductibles;

public interface DeductibleStore {

    /**
     * Cache key shared by every implementation; changing it leaves previously saved deductibles
     * unreachable.
     */
    static final String DEDUCTIBLES = "individual_deductibles";

    /**
     * Returns the cached deductibles from the store.
     *
     * @return the cached deductibles or null if they don't exist
     */
    public @Nullable
    Deductibles loadDeductible();

    /**
     * Replaces whatever is stored under the same key.
     */
    public void saveDeductible(Deductibles deductibles);

    public void clearDeductible();
}
