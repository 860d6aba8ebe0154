/*
 * Adds each session producer to both the internal and the API bus at construction, then subscribes
 * itself to the internal bus. On a DisconnectedEvent it removes itself and then takes every
 * producer off both buses.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

import java.util.Set;

/**
 * Keeps the session producers on both buses until the session disconnects.
 */
public class ProducerLifecycle {
    private final EventDispatcher eventBus;
    private final EventDispatcher apiBus;
    private final Set<Producer> producers;

    @Inject
    public ProducerLifecycle(
            EventDispatcher bus,
            @ApiBus EventDispatcher apiBus,
            @SessionProducers Set<Producer> producers) {
        eventBus = bus;
        this.apiBus = apiBus;
        this.producers = producers;
        for (Producer p : producers) {
            bus.add(p);
            apiBus.add(p);
        }
        // Subscribed only on the internal bus, so only a DisconnectedEvent dispatched there
        // removes the producers from both buses.
        eventBus.add(this);
    }

    @Subscribe
    public void onDisconnected(DisconnectedEvent event) {
        eventBus.remove(this);
        for (Producer p : producers) {
            eventBus.remove(p);
            apiBus.remove(p);
        }
    }
}
