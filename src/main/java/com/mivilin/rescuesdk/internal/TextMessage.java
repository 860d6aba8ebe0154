/*
 * Carries chat text. Output is "MSG:" with the text's byte count, a newline and the text. Input is
 * parsed in two stages. TextMessageDecoder runs TextPrefixMatcher, which checks the "MSG:" prefix
 * and returns a TextMessageParser holding the header and the length-capped payload. The decoder
 * then wraps that payload in a new TextMessage.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Text payload message.
 */
public class TextMessage implements PayloadMessage {

    private String text;

    public TextMessage(String text) {
        this.text = text;
    }

    @Override
    public String serialize() {
        // The count uses the platform default charset, so it can exceed the character count: with
        // UTF-8, "é" is 1 character but 2 bytes, giving "MSG:2\né".
        return String.format(Locale.US, "MSG:%d\n%s", text.getBytes().length, text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextMessage)) return false;

        TextMessage that = (TextMessage) o;

        // Equality and hashCode depend on text only, and two null texts count as equal.
        return text != null ? text.equals(that.text) : that.text == null;

    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

    public String getText() {
        return text;
    }

    public static class TextMessageParser extends PrefixedMessage<TextMessage> {

        protected TextMessageParser(int code, String command, String rest) {
            super(code, command, rest);
        }

        @Override
        public ProtocolMessageParser<TextMessage> createParser() {
            return new TextMessageDecoder();
        }

        public static class TextPrefixMatcher extends PrefixedMessageParser<TextMessage> {

            public TextPrefixMatcher() {
                super("MSG:");
            }

            @Override
            protected PrefixedMessage<TextMessage> create(int code, String command, String rest) {
                return new TextMessageParser(code, command, rest);
            }
        }
    }

    public static class TextMessageDecoder extends NestedMessageParser {

        @Override
        protected ProtocolMessage buildMessage(PrefixedMessage nested) {
            return decode(nested);
        }

        @Override
        protected ProtocolMessageParser<PrefixedMessage<TextMessage>> createPrefixParser() {
            return new TextMessageParser.TextPrefixMatcher();
        }

        protected TextMessage decode(PrefixedMessage<TextMessage> message) {
            return new TextMessage(message.getPayload());
        }
    }
}
