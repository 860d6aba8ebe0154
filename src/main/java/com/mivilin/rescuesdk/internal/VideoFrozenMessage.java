package com.mivilin.rescuesdk.internal;

public class VideoFrozenMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 139 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.VIDEO_FROZEN_MESSAGE, 0);
        return builder.build();
    }

}
