/*
 * Subscriber that hands every Event it receives, unchanged, to another EventDispatcher; with
 * AndroidEventDispatcher the onward dispatch is queued for the main thread.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

public class EventRelay {

    private final EventDispatcher dispatcher;

    public EventRelay(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Subscribe
    public void onEvent(Event event) {
        dispatcher.dispatch(event);
    }
}
