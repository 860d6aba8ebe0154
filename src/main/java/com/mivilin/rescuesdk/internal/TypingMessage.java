/*
 * Serializes and recognizes the typing indicator line.
 */
package com.mivilin.rescuesdk.internal;

public class TypingMessage implements ProtocolMessage {

    @Override
    public String serialize() {
        return "TYPING\n";
    }

    public static class TypingMessageParser extends PrefixMessageParser {
        public TypingMessageParser() {
            // Including the newline keeps "TYPING:0\n" from matching here, since that text starts
            // with "TYPING:" instead.
            super("TYPING\n");
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newTypingMessage(data);
        }

        protected TypingMessage newTypingMessage(String data) {
            return new TypingMessage();
        }
    }
}
