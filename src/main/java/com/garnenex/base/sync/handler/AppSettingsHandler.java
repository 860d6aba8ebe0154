package com.garnenex.base.sync.handler;

import android.content.Context;

import com.garnenex.base.controller.FeatureManager;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

/**
 * Stores the settings a device update hands down: the claims type, the critical-fix flag, the
 * Intercom keys when sent, and the server's feature switches.
 */
public final class AppSettingsHandler extends ActionCallback {

    public AppSettingsHandler() {
    }

    @Override
    public void applyResponse(Context context, DeviceUpdateResponse response) {
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        metadata.setClaimType(response.claimsType);
        metadata.setCriticalFix(response.hasCriticalFix);
        if (response.intercomCredentials != null) {
            metadata.setIntercomCredentials(response.intercomCredentials);
        }
        FeatureManager.create(context).applyFeatures(response.features);
    }
}
