package com.garnenex.base.sync.handler;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.gdpr.helper.GdprController;

/**
 * Follows the device state a device update reports: a device the server marks restricted gets its
 * data processing restricted. A restriction set on the device is not lifted from here.
 */
public final class DeviceStateRequestHandler extends ActionCallback {

    public DeviceStateRequestHandler() {
    }

    @Override
    public void applyResponse(Context context, DeviceUpdateResponse response) {
        if (!response.isRestricted) {
            return;
        }
        GdprController controller = new GdprController(context);
        if (!controller.isDataRestricted()) {
            controller.setDataRestriction(true);
        }
    }
}
