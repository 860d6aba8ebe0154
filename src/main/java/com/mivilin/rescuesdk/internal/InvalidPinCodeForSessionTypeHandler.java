/*
 * Registered by SessionErrorHandler under error code 25, this handler dispatches an
 * InvalidPinCodeForSessionTypeEvent for the owner's session through the owner's dispatcher and
 * ignores the response contents.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.InvalidPinCodeForSessionTypeEvent;

final class InvalidPinCodeForSessionTypeHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private InvalidPinCodeForSessionTypeHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new InvalidPinCodeForSessionTypeHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new InvalidPinCodeForSessionTypeEvent(owner.session));
    }
}
