package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

public class MessageSerializerImpl implements MessageSerializer {

    @Override
    public byte[] serialize(Message packet) {

        // Returns the whole backing array, which includes any bytes outside the message's position
        // and limit.
        byte[] bytes = packet.getByteBuffer().array();

        return bytes;
    }
}
