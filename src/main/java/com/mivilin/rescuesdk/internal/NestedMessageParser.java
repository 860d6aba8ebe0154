package com.mivilin.rescuesdk.internal;

/**
 * Base parser class which parses the header-only part of the message, and create the final message object afterwards.
 * Used by parsers which not just parse the header, but also parse the body.
 */
public abstract class NestedMessageParser<T extends ProtocolMessage> implements ProtocolMessageParser<T> {

    /**
     * Parses the header first; a null prefix means no match, so the result is null.
     */
    @Override
    public final T parse(String data) {
        PrefixedMessage<T> prefix = createPrefixParser().parse(data);
        if (prefix != null) {
            return buildMessage(prefix);
        } else {
            return null;
        }
    }

    protected abstract ProtocolMessageParser<PrefixedMessage<T>> createPrefixParser();

    protected abstract T buildMessage(PrefixedMessage<T> prefix);
}
