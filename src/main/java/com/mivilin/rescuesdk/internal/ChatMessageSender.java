/*
 * Serializes a protocol message and writes it to the packet channel as UTF-8 bytes in a single
 * write.
 */
package com.mivilin.rescuesdk.internal;

import java.io.UnsupportedEncodingException;

public class ChatMessageSender {
    private final PacketChannel channel;

    public ChatMessageSender(PacketChannel channel) {
        this.channel = channel;
    }

    public void send(ProtocolMessage message) {
        String toSend = message.serialize();
        try {
            channel.write(toSend.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new RuntimeException(e);
        }
    }
}
