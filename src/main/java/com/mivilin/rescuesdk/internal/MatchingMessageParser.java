package com.mivilin.rescuesdk.internal;

/**
 * Message parser base class that checks for a match before creating the message.
 */
abstract class MatchingMessageParser<T extends ProtocolMessage> implements ProtocolMessageParser<T> {

    /**
     * Returns null when the data does not match, so callers can try the next parser.
     */
    @Override
    public final T parse(String data) {
        if (matches(data)) {
            return createMessage(data);
        } else {
            return null;
        }
    }

    /**
     * Must decide only from the data; createMessage runs only after it returns true.
     */
    protected abstract boolean matches(String data);

    protected abstract T createMessage(String data);
}
