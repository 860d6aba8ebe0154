package com.mivilin.rescuesdk.internal;

public class FlashlightOffMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 142 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.FLASHLIGHT_OFF_MESSAGE, 0);
        return builder.build();
    }

}
