package com.mivilin.rescuesdk.internal;

/**
 * Event that carries a MessageListener; it is a SessionEvent.
 */
public class ListenerEvent extends SessionEvent {
    final MessageListener listener;

    public ListenerEvent(MessageListener listener) {
        this.listener = listener;
    }

    public MessageListener getListener() {
        return listener;
    }
}
