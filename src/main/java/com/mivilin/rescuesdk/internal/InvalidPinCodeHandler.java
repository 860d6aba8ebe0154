/*
 * Registered by SessionErrorHandler under error code 12, this handler dispatches an
 * InvalidPinCodeEvent for the owner's session through the owner's dispatcher; the response
 * contents are not read.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.InvalidPinCodeEvent;

final class InvalidPinCodeHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private InvalidPinCodeHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new InvalidPinCodeHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new InvalidPinCodeEvent(owner.session));
    }
}
