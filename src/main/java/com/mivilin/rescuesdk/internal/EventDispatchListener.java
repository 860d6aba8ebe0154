package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

/**
 * Dispatches the same fixed event whenever any message arrives; the message content is ignored.
 */
public class EventDispatchListener implements Listener<ProtocolMessage> {

    Event event;
    EventDispatcher dispatcher;

    public EventDispatchListener(Event event, EventDispatcher dispatcher) {
        this.event = event;
        this.dispatcher = dispatcher;
    }

    @Override
    public void handle(ProtocolMessage message) {
        dispatcher.dispatch(event);
    }

}
