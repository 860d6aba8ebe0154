/*
 * Parses a message whose first line is a header beginning with the parser's prefix, cutting the
 * rest to the length the subclass reads from that header; without prefix or newline it returns
 * null.
 */
package com.mivilin.rescuesdk.internal;

public abstract class PrefixedPacketParser<T extends ProtocolMessage> extends PrefixedMessage.PrefixedMessageParser {

    public PrefixedPacketParser(String prefix) {
        super(prefix);
    }

    @Override
    public final PrefixedMessage<T> parseBody(String body) {
        if (body.startsWith(prefix)) {
            int bodyBegin = body.indexOf('\n');
            if (bodyBegin != -1) {
                String header = body.substring(0, bodyBegin);
                String content = body.substring(bodyBegin + 1);
                int contentLength = bodyLength(header);
                // Example: with prefix X, body X5\nhello world gives header X5 and, if bodyLength
                // returns 5, content hello; shorter content is kept whole.
                return create(contentLength, header,
                        content.substring(0, Math.min(content.length(), contentLength)));
            }
        }
        return null;
    }


    protected abstract int bodyLength(String header);

    @Override
    public ProtocolMessage parse(String message) {
        return parseBody(message);
    }
}
