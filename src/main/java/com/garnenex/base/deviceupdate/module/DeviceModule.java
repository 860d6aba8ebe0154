package com.garnenex.base.deviceupdate.module;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateRequest;

/**
 * Adds its part of the device's state to a device update request before it is sent; registered
 * with ListenerRegistry.
 */
public abstract class DeviceModule {

    public abstract void updateRequest(Context context, DeviceUpdateRequest request);
}
