package com.mivilin.rescuesdk.internal;

public class VideoUnfrozenMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 140 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.VIDEO_UNFROZEN_MESSAGE, 0);
        return builder.build();
    }

}
