/*
 * Serializes and recognizes the REQLOGFILE request, which carries no data.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Request for the log file.
 */
public class LogFileRequestMessage implements ProtocolMessage {

    private static final String PREFIX = "REQLOGFILE\n";

    @Override
    public String serialize() {
        return PREFIX;
    }

    public static class LogFileRequestMessageParser extends PrefixMessageParser {
        public LogFileRequestMessageParser() {
            // The prefix includes the newline, so "REQLOGFILE\n" followed by anything matches,
            // while "REQLOGFILEX" does not; text after the newline is dropped.
            super(PREFIX);
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newLogFileRequest(data);
        }

        protected LogFileRequestMessage newLogFileRequest(String data) {
            return new LogFileRequestMessage();
        }
    }
}
