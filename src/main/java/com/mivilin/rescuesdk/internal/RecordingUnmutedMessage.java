package com.mivilin.rescuesdk.internal;

public class RecordingUnmutedMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 144 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.RECORDING_UNMUTED_MESSAGE, 0);
        return builder.build();
    }

}
