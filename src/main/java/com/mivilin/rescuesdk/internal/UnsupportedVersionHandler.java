package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.UnsupportedVersionEvent;

/**
 * Registered by SessionErrorHandler under error code 27, this handler dispatches an
 * UnsupportedVersionEvent for the owner's session through the owner's dispatcher; the response
 * contents are not read.
 */
final class UnsupportedVersionHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private UnsupportedVersionHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new UnsupportedVersionHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new UnsupportedVersionEvent(owner.session));
    }
}
