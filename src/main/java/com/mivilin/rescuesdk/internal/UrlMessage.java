/*
 * Carries a URL as a payload message. serialize writes "URL:" with the URL's length in characters,
 * a newline and the URL. UrlMessageDecoder parses in two stages. UrlPrefixMatcher checks the
 * "URL:" prefix and returns a UrlMessageParser holding the header and the payload capped at the
 * code length. The decoder then wraps that payload in a new UrlMessage.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * URL payload message.
 */
public class UrlMessage implements PayloadMessage {

    private String url;

    public UrlMessage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String serialize() {
        // Counts characters, not bytes: a 20-character URL gives the header "URL:20".
        return String.format(Locale.US, "URL:%d\n%s", url.length(), url);
    }

    public static class UrlMessageParser extends PrefixedMessage<UrlMessage> {

        protected UrlMessageParser(int code, String command, String rest) {
            super(code, command, rest);
        }

        @Override
        public ProtocolMessageParser<UrlMessage> createParser() {
            return new UrlMessageDecoder();
        }

        public static class UrlPrefixMatcher extends PrefixedMessageParser<UrlMessage> {
            public UrlPrefixMatcher() {
                super("URL:");
            }

            @Override
            protected PrefixedMessage<UrlMessage> create(int code, String command, String rest) {
                return new UrlMessageParser(code, command, rest);
            }
        }
    }

    public static class UrlMessageDecoder extends NestedMessageParser {

        @Override
        protected ProtocolMessageParser<PrefixedMessage<UrlMessage>> createPrefixParser() {
            return new UrlMessageParser.UrlPrefixMatcher();
        }

        @Override
        protected ProtocolMessage buildMessage(PrefixedMessage nested) {
            return decode(nested);
        }

        protected UrlMessage decode(PrefixedMessage<UrlMessage> message) {
            return new UrlMessage(message.getPayload());
        }
    }
}
