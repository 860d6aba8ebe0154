package com.mivilin.rescuesdk.internal;

public class RecordingMutedMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 143 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.RECORDING_MUTED_MESSAGE, 0);
        return builder.build();
    }

}
