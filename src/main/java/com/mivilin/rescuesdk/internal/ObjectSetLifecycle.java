/*
 * At construction, adds each @SessionSubscribers object to the bus and then itself. The first
 * DisconnectedEvent it receives removes it and then every object in the set.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

import java.util.Set;

/**
 * Keeps the session subscribers on the bus until the session disconnects.
 */
public class ObjectSetLifecycle {
    private final EventDispatcher eventBus;
    private final Set<Object> objects;

    @Inject
    public ObjectSetLifecycle(
            EventDispatcher bus,
            @SessionSubscribers Set<Object> producers) {
        eventBus = bus;
        this.objects = producers;
        for (Object o : objects) {
            bus.add(o);
        }
        eventBus.add(this);
    }

    @Subscribe
    public void onDisconnected(DisconnectedEvent event) {
        // Removing itself first means cleanup runs for one disconnect only; later
        // DisconnectedEvents are not seen.
        eventBus.remove(this);
        for (Object o : objects) {
            eventBus.remove(o);
        }
    }
}
