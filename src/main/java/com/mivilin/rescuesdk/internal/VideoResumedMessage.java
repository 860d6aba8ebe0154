package com.mivilin.rescuesdk.internal;

/**
 * Sends a packet of type 134 that carries no body.
 */
public class VideoResumedMessage implements SerializableMessage {
    @Override
    public byte[] serialize() {
        PacketBuilder pb = new PacketBuilder(MessageTypes.EMPTY_MESSAGE_134, 0);
        return pb.build();
    }
}
