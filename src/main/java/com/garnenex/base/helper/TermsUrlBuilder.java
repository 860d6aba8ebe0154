package com.garnenex.base.helper;

import com.garnenex.base.helper.tenant.TenantSource;

/**
 * Same URL as UrlBuilder, tenant query included, but with the terms path.
 */
public final class TermsUrlBuilder extends UrlBuilder {
    private String termsPath;

    public TermsUrlBuilder(TenantSource tenantSource) {
        super(tenantSource);
        this.termsPath = "/terms/android";
    }

    @Override
    protected final String path() {
        return termsPath;
    }
}
