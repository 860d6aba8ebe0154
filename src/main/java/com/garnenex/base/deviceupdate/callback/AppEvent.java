package com.garnenex.base.deviceupdate.callback;

/**
 * Told when a device update fails; registered with ListenerRegistry.
 */
public abstract class AppEvent {

    public abstract void recordFailure();
}
