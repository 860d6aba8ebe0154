package com.mivilin.rescuesdk.internal;

public class AppBackgroundMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 135 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.APP_BACKGROUND_MESSAGE, 0);
        return builder.build();
    }

}
