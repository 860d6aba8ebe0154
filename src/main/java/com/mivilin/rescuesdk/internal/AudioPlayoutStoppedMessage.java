/*
 * Serializes to a packet of type AUDIO_PLAYOUT_STOPPED_MESSAGE with a zero-length body, so the
 * type alone carries the signal.
 */
package com.mivilin.rescuesdk.internal;

public class AudioPlayoutStoppedMessage implements SerializableMessage {
    @Override
    public byte[] serialize() {
        PacketBuilder pb = new PacketBuilder(MessageTypes.AUDIO_PLAYOUT_STOPPED_MESSAGE, 0);
        return pb.build();
    }
}
