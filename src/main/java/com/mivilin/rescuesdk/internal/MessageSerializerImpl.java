package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

import java.nio.ByteBuffer;

public class MessageSerializerImpl implements MessageSerializer {

    @Override
    public byte[] serialize(Message packet) {

        // Returns only the bytes between the message's position and limit.
        ByteBuffer buffer = packet.getByteBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);

        return bytes;
    }
}
