/*
 * Serializes the typing-stop line "TYPING:0\n" and recognizes it on input.
 */
package com.mivilin.rescuesdk.internal;

public class TypingStopMessage implements ProtocolMessage {

    @Override
    public String serialize() {
        return "TYPING:0\n";
    }

    public static class TypingStopMessageParser extends PrefixMessageParser {
        public TypingStopMessageParser() {
            // The value after the colon is not read, so any line beginning with "TYPING:" yields a
            // TypingStopMessage.
            super("TYPING:");
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newTypingStop(data);
        }

        protected TypingStopMessage newTypingStop(String data) {
            return new TypingStopMessage();
        }
        
    }
}
