package com.mivilin.rescuesdk.internal;

/**
 * Base interface for protocol messages.
 */
public interface ProtocolMessage {

    /**
     * Returns the wire form of this message.
     */
    public String serialize();
}
