package com.garnenex.base.helper.tenant;

/**
 * Supplies the tenant id and API base URL for building links.
 */
public interface TenantSource {
    /**
     * May return null, which leaves the tenant query out.
     */
    String getTenantId();

    String getBaseUrl();
}
