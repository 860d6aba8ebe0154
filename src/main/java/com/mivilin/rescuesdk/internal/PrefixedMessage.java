/*
 * Base for messages made of a header line and a length-capped payload. A PrefixedMessageParser
 * checks the prefix and reads the decimal code between the prefix and the next colon. It splits
 * the data at the first newline and keeps at most code characters of the rest; a subclass's create
 * wraps the three values. serialize rebuilds the header, a newline and the payload.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Messages with code and text after the newline.
 */
public abstract class PrefixedMessage<T extends ProtocolMessage> implements ProtocolMessage {

    private int code;
    private String header;
    private String payload;

    protected PrefixedMessage(int code, String command, String rest) {
        this.code = code;
        this.header = command;
        this.payload = rest;
    }

    public int getCode() {
        return code;
    }

    public String getPayload() {
        return payload;
    }

    public String getHeaderLine() {
        return header + "\n";
    }

    @Override
    public String serialize() {
        return getHeaderLine() + getPayload();
    }

    public abstract ProtocolMessageParser<T> createParser();


    public static abstract class PrefixedMessageParser<U extends ProtocolMessage> implements ProtocolMessageParser {
        protected String prefix;

        @Override
        public ProtocolMessage parse(String data) {
            return parseBody(data);
        }

        public PrefixedMessageParser(String prefix) {
            this.prefix = prefix;
        }

        public PrefixedMessage<U> parseBody(String data) {
            if (data.startsWith(prefix)) {
                // The code ends at the first colon after the prefix; data with no such colon is
                // rejected with null.
                int dataSizeIndex = data.indexOf(':', prefix.length());
                if (dataSizeIndex != -1) {
                    String codeString = data.substring(prefix.length(), dataSizeIndex);
                    // A non-numeric code, including an empty one, makes parseInt throw
                    // NumberFormatException rather than return null.
                    int code = Integer.parseInt(codeString);
                    int messageTextArrivedIndex = data.indexOf('\n');
                    if (messageTextArrivedIndex != -1) {
                        String command = data.substring(0, messageTextArrivedIndex);
                        String rest = data.substring(messageTextArrivedIndex + 1);
                        int receivedLength = rest.length();
                        // Example with prefix "XY:": "XY:3:a\nabcdef" gives code 3, command
                        // "XY:3:a" and rest "abcdef", which is trimmed to "abc". A rest shorter
                        // than the code is kept whole.
                        int restLength = Math.min(receivedLength, code);
                        String restSubstring = rest.substring(0, restLength);
                        return create(code, command, restSubstring);
                    }
                }
            }

            return null;
        }

        protected abstract PrefixedMessage<U> create(int code, String command, String rest);
    }
}
