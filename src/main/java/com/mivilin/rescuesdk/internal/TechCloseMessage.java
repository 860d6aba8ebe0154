/*
 * Serializes and recognizes the TECHCLOSE notice, which has no fields.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Technician close notification.
 */
public class TechCloseMessage implements ProtocolMessage {

    private static final String PREFIX = "TECHCLOSE\n";

    @Override
    public String serialize() {
        return PREFIX;
    }

    public static class TechCloseMessageParser extends PrefixMessageParser {
        public TechCloseMessageParser() {
            // The prefix includes the newline, so input must begin with the whole line
            // "TECHCLOSE\n"; anything after it is ignored.
            super(PREFIX);
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newTechClose(data);
        }

        protected TechCloseMessage newTechClose(String data) {
            return new TechCloseMessage();
        }
    }

}
