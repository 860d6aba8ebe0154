/*
 * Registered by SessionErrorHandler under error code 14, this handler dispatches a
 * NoTechnicianAvailableEvent for the owner's session. It is the only handler here that forwards
 * data from the response, namely its details.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.NoTechnicianAvailableEvent;

final class NoTechnicianAvailableHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private NoTechnicianAvailableHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new NoTechnicianAvailableHandler(owner);
    }

    @Override public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new NoTechnicianAvailableEvent(owner.session, errorResponse.getDetails()));
    }
}
