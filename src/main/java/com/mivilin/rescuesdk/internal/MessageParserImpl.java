/*
 * Parses by passing the buffer to Message.getRootAsMessage and returning that message as it is.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

import belsaTro.Message;

public class MessageParserImpl implements MessageParser {

    @Override
    public Message parse(ByteBuffer bytes) {

        Message message = Message.getRootAsMessage(bytes);

        return message;
    }
}
