package com.mivilin.rescuesdk.internal;

/**
 * Base parser for message starting with a prefix.
 */
abstract class PrefixMessageParser<T extends ProtocolMessage> extends MatchingMessageParser<T> {

    /**
     * Matching is by prefix only; anything after it is ignored.
     */
    private final String prefix;

    PrefixMessageParser(String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected final boolean matches(String data) {
        return data.startsWith(prefix);
    }
}
