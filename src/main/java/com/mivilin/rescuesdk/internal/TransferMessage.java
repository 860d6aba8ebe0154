/*
 * Serializes and recognizes the TRANSFER notice, which has no fields.
 */
package com.mivilin.rescuesdk.internal;

public class TransferMessage implements ProtocolMessage {

    private static final String PREFIX = "TRANSFER\n";

    @Override
    public String serialize() {
        return PREFIX;
    }

    public static class TransferMessageParser extends PrefixMessageParser {
        public TransferMessageParser() {
            // Matching requires the full line "TRANSFER\n" at the start of the data; trailing text
            // is ignored.
            super(PREFIX);
        }

        @Override
        protected ProtocolMessage createMessage(String data) {
            return newTransfer(data);
        }

        protected TransferMessage newTransfer(String data) {
            return new TransferMessage();
        }
    }
}
