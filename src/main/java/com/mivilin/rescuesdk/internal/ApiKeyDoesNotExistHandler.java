/*
 * Registered by SessionErrorHandler under error code 3, this handler dispatches an
 * ApiKeyDoesNotExistEvent for the owner's session through the owner's dispatcher; the error
 * response itself is ignored.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ApiKeyDoesNotExistEvent;

final class ApiKeyDoesNotExistHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private ApiKeyDoesNotExistHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new ApiKeyDoesNotExistHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new ApiKeyDoesNotExistEvent(owner.session));
    }
}
