/*
 * Serializes and recognizes the bare HOLD line, which carries no fields.
 */
package com.mivilin.rescuesdk.internal;

public class HoldMessage implements ProtocolMessage {

    private static final String HOLD_TEXT = "HOLD\n";

    @Override
    public String serialize() {
        return HOLD_TEXT;
    }

    public static class HoldMessageParser extends MatchingMessageParser {
        @Override
        protected boolean matches(String data) {
            // Uses equals rather than a prefix test, so only the exact text "HOLD\n" matches;
            // "HOLD\nX" or "HOLD" makes parse return null.
            return data.equals(HOLD_TEXT);
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newHoldMessage(data);
        }

        protected HoldMessage newHoldMessage(String data) {
            return new HoldMessage();
        }
    }
}
