/*
 * Registered by SessionErrorHandler under error code 5, this handler dispatches an
 * ApiKeyAndPackageNameNotFromTheSameCompanyEvent for the owner's session through the owner's
 * dispatcher and ignores the response contents.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ApiKeyAndPackageNameNotFromTheSameCompanyEvent;

final class ApiKeyPackageMismatchHandler implements SessionErrorHandler.ErrorHandler {

    private final SessionErrorHandler owner;

    private ApiKeyPackageMismatchHandler(SessionErrorHandler owner) {
        this.owner = owner;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static SessionErrorHandler.ErrorHandler create(SessionErrorHandler owner) {
        return new ApiKeyPackageMismatchHandler(owner);
    }

    @Override
    public final void handle(ErrorResponse errorResponse) {
        owner.eventDispatcher.dispatch(new ApiKeyAndPackageNameNotFromTheSameCompanyEvent(owner.session));
    }
}
