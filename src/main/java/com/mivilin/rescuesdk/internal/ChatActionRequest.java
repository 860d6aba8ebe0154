package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * A request packet: a header of the form "REQ:id:type:length", a newline, and then data.
 */
public final class ChatActionRequest implements ProtocolMessage {
    private final int id;
    private final String type;
    private final String data;

    public ChatActionRequest(int id, String type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public final int getId() { return id; }

    public final String getType() { return type; }

    public final String getData() { return data; }

    @Override
    public final String serialize() {
        // The length is data.length(), a count of UTF-16 chars, not bytes; a null data throws an
        // exception.
        return String.format(Locale.US,"REQ:%d:%s:%d\n%s", id, type, data.length(), data);
    }

    @Override
    public final String toString() {
        return "ChatActionRequestMessage{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatActionRequest)) return false;
        ChatActionRequest that = (ChatActionRequest) o;
        if (id != that.id) return false;
        // Compares with null checks so that null type or data still give a valid equals; hashCode
        // follows the same fields.
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public final int hashCode() {
        int result = id;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    public static class ParsedChatActionRequest extends PrefixedMessage<ChatActionRequest> {
        protected ParsedChatActionRequest(int id, String type, String data) {
            super(id, type, data);
        }

        @Override
        public ProtocolMessageParser<ChatActionRequest> createParser() {
            return new ChatActionRequestParser();
        }

        /**
         * Reads the "REQ:" prefix; parseLength tells it how many payload chars follow the header.
         */
        public static class ChatActionRequestFactory extends PrefixedPacketParser
        {
            public ChatActionRequestFactory() {
                super("REQ:");
            }

            @Override
            protected PrefixedMessage<ChatActionRequest> create(int id, String type, String data) {
                return new ParsedChatActionRequest(id, type, data);
            }

            @Override
            protected int bodyLength(String header) {
                return ChatActionRequestParser.parseLength(header);
            }
        }
    }

    public static class ChatActionRequestParser extends NestedMessageParser {
        @Override
        protected ProtocolMessage buildMessage(PrefixedMessage payload) {
            return toRequest(payload);
        }

        @Override
        protected ProtocolMessageParser<PrefixedMessage<ChatActionRequest>> createPrefixParser() {
            return new ParsedChatActionRequest.ChatActionRequestFactory();
        }

        /**
         * The header must have at least the fields "REQ:id:type"; the type cannot contain ':',
         * because the header is split on it.
         */
        protected ChatActionRequest toRequest(PrefixedMessage<ChatActionRequest> data) {
            String header = data.getHeaderLine();
            int id = parseId(header);
            String type = parseType(header);
            return new ChatActionRequest(id, type, data.getPayload());
        }

        private static int parseId(final String line) {
            int request_id = 0;
            try {
                // For the header "REQ:7:DEVICE:12", this gives 7, parseType gives "DEVICE" and
                // parseLength gives 12.
                request_id = Integer.parseInt(line.split(":")[1]);
            } catch (Exception e) {
                throw new RuntimeException("Unable to parse ID from \"" + line + "\"");
            }
            return request_id;
        }

        private static String parseType(final String line) {
            String request_type;
            try {
                request_type = line.split(":")[2];
            } catch (Exception e) {
                throw new RuntimeException("Unable to parse TYPE from \"" + line + "\"");
            }
            return request_type;
        }

        private static int parseLength(final String line) {
            int request_length = 0;
            try {
                request_length = Integer.parseInt(line.split(":")[3]);
            } catch (Exception e) {
                throw new RuntimeException("Unable to parse LENGTH from \"" + line + "\"");
            }
            return request_length;
        }
    }
}
