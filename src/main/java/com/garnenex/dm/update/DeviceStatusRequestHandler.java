package com.garnenex.dm.update;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.deviceupdate.module.DeviceModule;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.dm.status.DmPreferences;

/**
 * Sends the device-management state with each device update: whether the device is tracked,
 * held locked, and has device admin on. Values are "1" or "0", as the audio alert's state is.
 */
public final class DeviceStatusRequestHandler extends DeviceModule {

    public DeviceStatusRequestHandler() {
    }

    @Override
    public final void updateRequest(Context context, DeviceUpdateRequest request) {
        DmPreferences preferences = new DmPreferences(CoreDatabase.getInstance(context).getConfigDao());
        request.put("tracking", preferences.isTracking() ? "1" : "0");
        request.put("lock", preferences.isLocked() ? "1" : "0");
        request.put("device_admin", new DeviceAdminControllerImpl(context).isAdminActive() ? "1" : "0");
    }
}
