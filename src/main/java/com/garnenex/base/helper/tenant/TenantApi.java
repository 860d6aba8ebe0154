package com.garnenex.base.helper.tenant;

import android.support.annotation.Nullable;

import com.garnenex.base.data.model.Tenant;

/**
 * Source of tenant details by numeric id.
 */
public interface TenantApi {
    /**
     * Returns null when the tenant could not be fetched.
     */
    @Nullable
    Tenant fetchTenant(int i);
}
