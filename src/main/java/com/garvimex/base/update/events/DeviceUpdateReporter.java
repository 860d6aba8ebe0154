package com.garvimex.base.update.events;

import android.content.Context;

/**
 * Report whether the device has update successfully or failed
 *
 * @hide
 */
public final class DeviceUpdateReporter extends DeviceEventReporter {

    public DeviceUpdateReporter(Context context) {
        super(context);
    }

    /**
     * Report device update successfully
     */
    public final void reportDeviceUpdate() {
        reportEvent("DeviceUpdateEvent");
    }

    /**
     * Report failed device update
     */
    public final void reportDeviceUpdateFailed() {
        reportEvent("DeviceUpdateFailedEvent");
    }
}
