/*
 * Builds and recognizes the CHATPERM message. Outgoing messages always carry -1, and the parser
 * keeps no value from incoming text.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Chat permission message with a single numeric argument.
 */
public class ChatPermMessage implements ProtocolMessage {

    private static final String PREFIX = "CHATPERM:";
    private static final String FORMAT = PREFIX + "%d\n";

    private static final int NO_PERMISSION_VALUE = -1;

    @Override
    public String serialize() {
        // With the value -1 the result is "CHATPERM:-1\n"; Locale.US keeps the sign and digits in
        // plain ASCII.
        return String.format(Locale.US, FORMAT, (Integer) NO_PERMISSION_VALUE);
    }

    public static class ChatPermMessageParser implements ProtocolMessageParser {

        @Override
        public ProtocolMessage parse(String data) {
            return parseChatPerm(data);
        }

        public ChatPermMessage parseChatPerm(String data) {
            // Any text after the prefix is ignored, and input without the prefix yields null.
            if (data.startsWith(PREFIX)) {
                return new ChatPermMessage();
            }
            return null;
        }
    }
}
