package com.garnenex.verify.validate.model;

import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;

/**
 * A refused confirmation, with the server's message when it gave one.
 */
public final class ConfirmationError extends HttpError {
    public final Maybe<String> message;

    public ConfirmationError() {
        message = Maybe.nothing();
    }

    public ConfirmationError(String message) {
        this.message = Maybe.just(message);
    }

    @Override
    public String getMessage() {
        return message.hasValue() ? message.getValue() : "";
    }

    @Override
    public String getDetails() {
        return "";
    }
}
