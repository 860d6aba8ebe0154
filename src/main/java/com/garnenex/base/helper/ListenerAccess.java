package com.garnenex.base.helper;

import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.deviceupdate.callback.AppEvent;
import com.garnenex.base.deviceupdate.module.DeviceModule;

import java.util.Set;

/**
 * Read access to the registered event, callback and listener sets.
 */
public interface ListenerAccess {
    Set<AppEvent> getEvents();

    Set<ActionCallback> getCallbacks();

    Set<DeviceModule> getListeners();
}
