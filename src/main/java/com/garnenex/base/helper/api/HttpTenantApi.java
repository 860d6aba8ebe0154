package com.garnenex.base.helper.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.data.model.Tenant;
import com.garnenex.base.helper.tenant.TenantApi;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;

/**
 * TenantApi backed by an HTTP GET of tenants/{tenant_id}.
 */
public final class HttpTenantApi extends ConsentApiClient implements TenantApi {
    public HttpTenantApi(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public final Tenant fetchTenant(int i) {
        Path path = new Path("tenants/{tenant_id}");
        path.addToken("tenant_id", String.valueOf(i));
        try {
            // An API failure is logged and turned into null, as the @Nullable contract allows.
            return get(path, Auth.Default, ResultType.single(Tenant.class)).body();
        } catch (ApiClient.Exception e) {
            ErrorLogger.getInstance().logError("Failed to get tenant theme", e);
            return null;
        }
    }
}
