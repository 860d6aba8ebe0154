/*
 * Registered by SessionErrorHandler under error code 2, this handler dispatches a
 * PackageNameMissingEvent for the owner's session through the owner's dispatcher and ignores the
 * response contents.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.PackageNameMissingEvent;

final class PackageNameMissingHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private PackageNameMissingHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new PackageNameMissingHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new PackageNameMissingEvent(owner.session));
    }
}
