/*
 * Registered by SessionErrorHandler under error code 15, this handler dispatches a
 * NoTechnicianLicenseEvent for the owner's session through the owner's dispatcher and ignores the
 * response contents.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.NoTechnicianLicenseEvent;

final class NoTechnicianLicenseHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private NoTechnicianLicenseHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new NoTechnicianLicenseHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new NoTechnicianLicenseEvent(owner.session));
    }
}
