package com.garnenex.base.helper;

import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.deviceupdate.callback.AppEvent;
import com.garnenex.base.deviceupdate.module.DeviceModule;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide set of listeners, callbacks and events; each set holds a given item at most once.
 */
public class ListenerRegistry implements ListenerAccess {
    private static ListenerRegistry instance;
    private final CopyOnWriteArraySet<ActionCallback> callbacks = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AppEvent> events = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<DeviceModule> listeners = new CopyOnWriteArraySet<>();

    private ListenerRegistry() {
    }

    /**
     * Double-checked lazy creation; the field is not volatile, so another thread is not guaranteed
     * to see a fully built instance.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for null or an item already held, so callers can tell whether it was newly
     * added.
     */
    public final synchronized boolean addListener(DeviceModule deviceModule) {
        if (deviceModule != null && !this.listeners.contains(deviceModule)) {
            this.listeners.add(deviceModule);
            return true;
        }
        return false;
    }

    public final synchronized void removeListener(DeviceModule deviceModule) {
        if (deviceModule != null) {
            this.listeners.remove(deviceModule);
        }
    }

    public final synchronized boolean addCallback(ActionCallback actionCallback) {
        if (actionCallback != null && !this.callbacks.contains(actionCallback)) {
            this.callbacks.add(actionCallback);
            return true;
        }
        return false;
    }

    public final synchronized void removeCallback(ActionCallback actionCallback) {
        if (actionCallback != null) {
            this.callbacks.remove(actionCallback);
        }
    }

    /**
     * Unlike the other add methods there is no null check, so a null event can be stored once.
     */
    public final synchronized boolean addEvent(AppEvent appEvent) {
        boolean added;
        if (this.events.contains(appEvent)) {
            added = false;
        } else {
            this.events.add(appEvent);
            added = true;
        }
        return added;
    }

    /**
     * Returns the live copy-on-write set, so callers can iterate while others add, and any change
     * they make goes straight into the registry.
     */
    @Override
    public final Set<AppEvent> getEvents() {
        return this.events;
    }

    @Override
    public final Set<ActionCallback> getCallbacks() {
        return this.callbacks;
    }

    @Override
    public final Set<DeviceModule> getListeners() {
        return this.listeners;
    }
}
