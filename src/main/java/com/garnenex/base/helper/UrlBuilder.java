package com.garnenex.base.helper;

import com.garnenex.base.helper.tenant.TenantSource;
import com.garnenex.common.util.Maybe;

/**
 * Builds base URL + path, adding a tenant_id query only when the source has a tenant id.
 */
public class UrlBuilder {
    public TenantSource source;

    public UrlBuilder(TenantSource tenantSource) {
        this.source = tenantSource;
    }

    public final String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.source.getBaseUrl());
        String suffix = path();
        String tenantId = this.source.getTenantId();
        Maybe maybeTenant;
        if (tenantId == null) {
            maybeTenant = Maybe.nothing();
        } else {
            maybeTenant = Maybe.just(tenantId);
        }
        if (maybeTenant.hasValue()) {
            // For example tenant "42" gives "/privacy/?tenant_id=42". The id is inserted as is,
            // without URL encoding.
            suffix = suffix + String.format("/?%s=%s", new Object[]{"tenant_id", maybeTenant.getValue()});
        }
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Subclasses override this to point at another page.
     */
    protected String path() {
        return "/privacy";
    }
}
