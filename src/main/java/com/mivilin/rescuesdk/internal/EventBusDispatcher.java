/*
 * Forwards each EventDispatcher call directly to the bus: dispatch posts the event, add registers
 * a listener object, and remove unregisters it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.internal.eventbus.otto.Bus;
import com.mivilin.rescuesdk.internal.eventbus.otto.ThreadEnforcer;

/**
 * Adapts the internal bus to the EventDispatcher interface; the default bus is built with
 * ThreadEnforcer.ANY.
 */
public class EventBusDispatcher implements EventDispatcher {

    private Bus bus;

    public EventBusDispatcher() {
        bus = new Bus(ThreadEnforcer.ANY);
    }

    /**
     * Lets a caller supply its own bus in place of the default one, so events go wherever that bus
     * sends them.
     */
    public EventBusDispatcher(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void dispatch(Event event) {
        bus.post(event);
    }

    @Override
    public void add(Object listener) {
        bus.register(listener);
    }

    @Override
    public void remove(Object listener) {
        bus.unregister(listener);
    }
}
