package com.mivilin.rescuesdk.internal;

/**
 * Serializes outgoing messages and hands them to an output channel.
 */
public interface PacketSink {

    void send(SerializableMessage message);

}
