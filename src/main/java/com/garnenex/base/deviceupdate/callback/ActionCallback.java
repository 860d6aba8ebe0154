package com.garnenex.base.deviceupdate.callback;

import android.content.Context;

import com.garnenex.base.data.model.DeviceUpdateResponse;

/**
 * Applies part of a successful device update's response; registered with ListenerRegistry.
 */
public abstract class ActionCallback {

    public abstract void applyResponse(Context context, DeviceUpdateResponse response);
}
