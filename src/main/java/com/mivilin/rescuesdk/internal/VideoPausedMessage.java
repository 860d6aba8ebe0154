/*
 * Serializes to a packet of type VIDEO_PAUSED_MESSAGE with a zero-length body, so the type alone
 * carries the signal.
 */
package com.mivilin.rescuesdk.internal;

public class VideoPausedMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        PacketBuilder pb = new PacketBuilder(MessageTypes.VIDEO_PAUSED_MESSAGE, 0);
        return pb.build();
    }
}
