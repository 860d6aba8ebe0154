/*
 * Holds a session state body of name-value pairs and derives the initial chat state from it.
 * SessionStateMessageDecoder parses input: it runs SessionStatePrefixMatcher on the raw data, gets
 * back a SessionStateMessageParser holding the header and payload, and builds a new message from
 * that payload. serialize writes the SESSPARAMS: header with the body's length in characters, then
 * the body.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Contains session parameters as name-value pairs.
 */
public class SessionStateMessage implements PayloadMessage {
    private final String body;
    private boolean initialChatState;

    public SessionStateMessage(String body) {
        this.body = body;
        StringPairList list = new StringPairList(body);
        String lookup = list.lookup("InitialChatState");
        // A missing InitialChatState counts as "1", so only the exact value "0" gives false; "1",
        // "yes" or no entry all give true.
        initialChatState = !"0".equals(com.annimon.stream.Optional.ofNullable(lookup).orElse("1"));
    }

    public boolean isInitialChatState() {
        return initialChatState;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "%s%d\n%s", PREFIX, body.length(), body);
    }


    public static class SessionStateMessageParser extends PrefixedMessage<SessionStateMessage> {

        protected SessionStateMessageParser(int code, String command, String rest) {
            super(code, command, rest);
        }

        @Override
        public ProtocolMessageParser<SessionStateMessage> createParser() {
            return new SessionStateMessageDecoder();
        }

        public static class SessionStatePrefixMatcher extends PrefixedPacketParser<SessionStateMessage> {
            
            public SessionStatePrefixMatcher() {
                super(PREFIX);
            }

            @Override
            protected PrefixedMessage<SessionStateMessage> create(int code, String command, String rest) {
                return new SessionStateMessageParser(code, command, rest);
            }

            @Override
            protected int bodyLength(String data) {
                // Everything after the prefix must be digits: "SESSPARAMS:12" gives 12, while a
                // trailing newline or other text makes parseInt throw NumberFormatException.
                String lengthField = data.substring(prefix.length());
                return Integer.parseInt(lengthField);
            }
        }

    }

    public static class SessionStateMessageDecoder extends NestedMessageParser {

        @Override
        protected ProtocolMessageParser<PrefixedMessage<SessionStateMessage>> createPrefixParser() {
            return new SessionStateMessageParser.SessionStatePrefixMatcher();
        }

        @Override
        protected ProtocolMessage buildMessage(PrefixedMessage prefix) {
            return decode(prefix);
        }

        protected SessionStateMessage decode(PrefixedMessage<SessionStateMessage> message) {
            return new SessionStateMessage(message.getPayload());
        }
    }

    /**
     * A compile-time constant, so serialize and the nested matcher can use it even though it is
     * declared last.
     */
    private static final String PREFIX = "SESSPARAMS:";
}
