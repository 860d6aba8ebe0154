package com.garnenex.base.helper;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Tenant;
import com.garnenex.base.helper.api.HttpTenantApi;
import com.garnenex.base.helper.tenant.TenantApi;
import com.garnenex.common.util.StringUtils;

/**
 * Fetches tenant details and copies them into CoreMetadata and the app theme.
 */
public final class TenantUpdater {
    private final Context context;
    private final CoreMetadata metadata;
    private final TagLogger log;
    private final TenantApi tenantSource;

    private TenantUpdater(Context context, CoreMetadata metadata, TenantApi tenantApi) {
        this.log = new TagLogger("TenantUpdater");
        this.context = context;
        this.metadata = metadata;
        this.tenantSource = tenantApi;
    }

    public TenantUpdater(Context context) {
        this(context, CoreMetadata.getInstance(context), new HttpTenantApi(context));
    }

    /**
     * A stored tenant id that is not a number, or null, gives an empty Tenant instead of a network
     * call.
     */
    public final Tenant updateCurrentTenant() {
        try {
            return updateTenant(Integer.parseInt(metadata.getTenantId()));
        } catch (NumberFormatException e) {
            return new Tenant();
        }
    }

    /**
     * Returns null when the fetch fails, and metadata is then left as it was.
     */
    public final Tenant updateTenant(int i) {
        Tenant fetchTenant = tenantSource.fetchTenant(i);
        if (fetchTenant != null) {
            applyTenant(fetchTenant);
            new StringBuilder("Updated info for tenant ").append(i);
        }
        return fetchTenant;
    }

    private void applyTenant(Tenant tenant) {
        // The default DID number is only written when it is not empty, so an earlier value is
        // kept; the other fields are always overwritten.
        if (StringUtils.notEmpty(tenant.defaultDidNumber)) {
            this.metadata.setTenantDefaultDidNumber(String.valueOf(tenant.defaultDidNumber));
        }
        this.metadata.setTenantId(tenant.tenantId);
        this.metadata.setTenantClaimsCallCenterNumber(tenant.claimsCallCenterNumber);
        // The theme is resolved from the tenant's theme value and applied through ActivityHelper.
        ActivityHelper.Theme theme = ActivityHelper.resolveTheme(this.context, tenant.theme);
        ActivityHelper.applyTheme(this.context, theme);
    }
}
