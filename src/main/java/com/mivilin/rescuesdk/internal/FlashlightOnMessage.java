package com.mivilin.rescuesdk.internal;

public class FlashlightOnMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 141 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.FLASHLIGHT_ON_MESSAGE, 0);
        return builder.build();
    }

}
