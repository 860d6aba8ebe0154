/*
 * Registered by SessionErrorHandler under error code 4, this handler dispatches an
 * ApiKeyDisabledEvent for the owner's session through the owner's event dispatcher and never reads
 * the response.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ApiKeyDisabledEvent;

final class ApiKeyDisabledHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private ApiKeyDisabledHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new ApiKeyDisabledHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new ApiKeyDisabledEvent(owner.session));
    }
}
