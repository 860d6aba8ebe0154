/*
 * Registered by SessionErrorHandler under error code 7, this handler dispatches a
 * ChannelAndApiKeyNotFromTheSameCompanyEvent for the owner's session through the owner's
 * dispatcher and ignores the response contents.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ChannelAndApiKeyNotFromTheSameCompanyEvent;

final class ChannelApiKeyMismatchHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private ChannelApiKeyMismatchHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new ChannelApiKeyMismatchHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new ChannelAndApiKeyNotFromTheSameCompanyEvent(owner.session));
    }
}
