package com.garnenex.base.sync.handler;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.gdpr.handler.ConsentHandler;

/**
 * Applies the GDPR consents a device update sends.
 */
public final class GdprConsentHandler extends ActionCallback {

    public GdprConsentHandler() {
    }

    @Override
    public void applyResponse(Context context, DeviceUpdateResponse response) {
        if (response.gdprConsents == null || response.gdprConsents.isEmpty()) {
            return;
        }
        new ConsentHandler(context).applyConsents(response.gdprConsents);
    }
}
