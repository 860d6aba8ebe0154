/*
 * HttpError variant holding an optional server message. Equality and hashCode depend only on that
 * message, and getMessage returns "" when none is present.
 */
package com.garnenex.verify.request.api;

import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;

public final class ServerMessageError extends HttpError {
    public final Maybe<String> message;

    public ServerMessageError() {
        message = Maybe.nothing();
    }

    public ServerMessageError(String message) {
        this.message = Maybe.just(message);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if(o instanceof ServerMessageError) {
            ServerMessageError that = (ServerMessageError) o;

            // Compared through Maybe.equals, so two errors match when their optional messages
            // match.
            return message.equals(that.message);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    /**
     * This error carries no details, so this is always the empty string.
     */
    @Override
    public String getDetails() {
        return "";
    }

    @Override
    public String getMessage() {
        if(message.hasValue()) return message.getValue();
        return "";
    }
}
