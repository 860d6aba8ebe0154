/*
 * Serializes and recognizes the REQONETIMEPERM request, which has no fields.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Request for a one-time permission.
 */
public class OneTimePermRequestMessage implements ProtocolMessage {

    private static final String PREFIX = "REQONETIMEPERM\n";

    @Override
    public String serialize() {
        return PREFIX;
    }

    public static class OneTimePermRequestMessageParser extends PrefixMessageParser {
        public OneTimePermRequestMessageParser() {
            // The prefix ends with a newline, so the request must be a whole line. Text after it
            // is ignored, and the parser returns a fresh message.
            super(PREFIX);
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newOneTimePermRequest(data);
        }

        protected OneTimePermRequestMessage newOneTimePermRequest(String data) {
            return new OneTimePermRequestMessage();
        }
    }
}
