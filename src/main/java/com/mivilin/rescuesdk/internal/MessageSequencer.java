package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

/**
 * Tracks the sequence of messages sent on a session and acknowledges
 * incoming messages.
 */
public interface MessageSequencer {

    /**
     * Resets the generated sequence ID to its origin and drops pending messages.
     */
    void reset();

    /**
     * Handles an incoming acknowledgement, or acknowledges any other incoming message.
     * @param message incoming message payload
     */
    void process(Message message);

    /**
     * @return sequence id for the next outgoing message
     */
    long getCounter();

    /**
     * Save outgoing message in a sequence for further processing.
     * @param message outgoing message
     */
    void recordSent(Message message);

    /**
     * @return Number of messages waiting for acknowledgement.
     */
    int getPendingCount();

    /**
     * Assisted factory: the session is passed at runtime and other dependencies are injected.
     */
    interface SequencerFactory {
        MessageSequencer create(MessageSession session);
    }
}
