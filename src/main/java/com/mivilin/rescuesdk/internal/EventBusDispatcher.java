package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.internal.eventbus.otto.Bus;
import com.mivilin.rescuesdk.internal.eventbus.otto.ThreadEnforcer;

/**
 * Adapts the internal bus to the EventDispatcher interface; the default bus is built with
 * ThreadEnforcer.a.
 */
public class EventBusDispatcher implements EventDispatcher {

    private Bus bus;

    public EventBusDispatcher() {
        bus = new Bus(ThreadEnforcer.a);
    }

    public EventBusDispatcher(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void dispatch(Event event) {
        bus.c(event);
    }

    @Override
    public void add(Object listener) {
        bus.a(listener);
    }

    @Override
    public void remove(Object listener) {
        bus.b(listener);
    }
}
