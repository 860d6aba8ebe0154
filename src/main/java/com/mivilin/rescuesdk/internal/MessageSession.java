package com.mivilin.rescuesdk.internal;

import java.util.Set;

import belsaTro.Payload;

/**
 * Session layer of the protocol for sending and receiving payloads.
 */
public interface MessageSession extends ByteBufferListener {

    /**
     * Current payload visitors, or listeners of each incoming message payload.
     */
    Set<Payload.Visitor> getVisitors();

    /**
     * Sends the given payload on the current session.
     */
    void send(Payload payload);

    /**
     * Session listeners, notified after each sent message.
     */
    Set<Teardown> getListeners();

    /**
     * Unsubscribes current payload visitors.
     */
    void clear();

    interface MessageSessionFactory {
        MessageSession create(Transport connection);
    }
}
