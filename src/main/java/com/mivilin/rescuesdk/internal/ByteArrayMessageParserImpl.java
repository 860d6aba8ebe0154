package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

import belsaTro.Message;

public class ByteArrayMessageParserImpl implements ByteArrayMessageParser {

    @Override
    public Message parse(byte[] headerBytes) {
        ByteBuffer header = ByteBuffer.wrap(headerBytes);
        return Message.getRootAsMessage(header);
    }
}
