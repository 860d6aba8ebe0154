/*
 * Registered by SessionErrorHandler under error code 8, this handler dispatches a
 * NoSuchChannelEvent for the owner's session through the owner's dispatcher; the response contents
 * are not read.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.NoSuchChannelEvent;

final class NoSuchChannelHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private NoSuchChannelHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new NoSuchChannelHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new NoSuchChannelEvent(owner.session));
    }
}
