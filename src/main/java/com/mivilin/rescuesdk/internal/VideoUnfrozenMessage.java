package com.mivilin.rescuesdk.internal;

public class VideoUnfrozenMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 140 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.EMPTY_MESSAGE_140, 0);
        return builder.build();
    }

}
