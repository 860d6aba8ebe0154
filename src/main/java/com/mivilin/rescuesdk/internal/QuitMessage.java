/*
 * Serializes QUIT and recognizes it on input.
 */
package com.mivilin.rescuesdk.internal;

/**
 * A way to ask the other side to finish the communication.
 */
public class QuitMessage implements ProtocolMessage {

    @Override
    public String serialize() {
        return "QUIT\n";
    }

    public static class QuitMessageParser extends PrefixMessageParser {
        public QuitMessageParser() {
            // The prefix has no newline, so any data beginning with "QUIT", such as "QUIT\n" or
            // "QUITTING", yields a QuitMessage.
            super("QUIT");
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newQuitMessage(data);
        }

        protected QuitMessage newQuitMessage(String data) {
            return new QuitMessage();
        }
    }
}
