package com.mivilin.rescuesdk.internal;

public class FlashlightOnMessage implements SerializableMessage {

    @Override
    public byte[] serialize() {
        // Type 141 with an empty body.
        PacketBuilder builder = new PacketBuilder(MessageTypes.EMPTY_MESSAGE_141, 0);
        return builder.build();
    }

}
