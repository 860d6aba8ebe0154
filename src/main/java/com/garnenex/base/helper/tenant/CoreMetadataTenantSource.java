package com.garnenex.base.helper.tenant;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.setting.AppSettings;

/**
 * Tenant id comes from CoreMetadata, base URL from AppSettings.
 */
public final class CoreMetadataTenantSource implements TenantSource {
    private CoreMetadata metadata;

    private CoreMetadataTenantSource(CoreMetadata coreMetadata) {
        this.metadata = coreMetadata;
    }

    public static TenantSource create(Context context) {
        return new CoreMetadataTenantSource(CoreMetadata.getInstance(context));
    }

    @Override
    public final String getTenantId() {
        return metadata.getTenantId();
    }

    @Override
    public final String getBaseUrl() {
        return AppSettings.getApiHostUrl();
    }
}
