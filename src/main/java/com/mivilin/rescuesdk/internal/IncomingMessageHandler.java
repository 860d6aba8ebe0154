package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.Set;

import belsaTro.Message;

public class IncomingMessageHandler implements EncodedMessageListener {

    private final StringDecoder decoder;
    private final ByteArrayMessageParser parser;
    private final Set<VisitorFactory> visitors;

    @Inject
    public IncomingMessageHandler(StringDecoder decoder,
                                  ByteArrayMessageParser parser,
                                  Set<VisitorFactory> visitors) {
        this.decoder = decoder;
        this.parser = parser;
        this.visitors = visitors;
    }

    @Override
    public void onMessage(String data) {
        byte[] bytes = decoder.decode(data);
        Message message = parser.parse(bytes);
        for(VisitorFactory factory : visitors) {
            message.acceptPayloadVisitor(factory.createVisitor(message));
        }
    }
}
