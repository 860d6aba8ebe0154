/*
 * Turns each NickMessage into a TechnicianEvent that carries the message's technician, and posts
 * it on the dispatcher. handle and forward do the same thing.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

class ConnectionMessageForwarder implements Listener<NickMessage> {
    private final EventDispatcher dispatcher;

    @Override
    public void handle(NickMessage result) {
        forward(result);
    }

    ConnectionMessageForwarder(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void forward(NickMessage result) {
        dispatcher.dispatch(new TechnicianEvent(result.getTechnician()));
    }
}
