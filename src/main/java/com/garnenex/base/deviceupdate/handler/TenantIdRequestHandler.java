package com.garnenex.base.deviceupdate.handler;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.common.util.StringUtils;

/**
 * Sends the stored tenant id with the device update, when one is stored.
 */
public final class TenantIdRequestHandler extends DeviceModule {

    public TenantIdRequestHandler() {
    }

    @Override
    public void updateRequest(Context context, DeviceUpdateRequest request) {
        String tenantId = CoreMetadata.getInstance(context).getTenantId();
        if (StringUtils.notEmpty(tenantId)) {
            request.put("tenant_id", tenantId);
        }
    }
}
