package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ApiKeyMissingEvent;

/**
 * Handles error code 1 by dispatching ApiKeyMissingEvent for the owner's session.
 */
final class MissingApiKeyHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private MissingApiKeyHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new MissingApiKeyHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new ApiKeyMissingEvent(owner.session));
    }
}
