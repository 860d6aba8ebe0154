package com.mivilin.rescuesdk.internal;

/**
 * Turns the text of one message into a result.
 */
public interface ProtocolMessageParser<T extends ProtocolMessage> {
    T parse(String hlMessage);
}
