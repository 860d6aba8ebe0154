package com.mivilin.rescuesdk.internal;

/**
 * Event that carries a ProtocolMessageListener; it is a SessionEvent.
 */
public class ListenerEvent extends SessionEvent {
    final ProtocolMessageListener listener;

    public ListenerEvent(ProtocolMessageListener listener) {
        this.listener = listener;
    }

    public ProtocolMessageListener getListener() {
        return listener;
    }
}
