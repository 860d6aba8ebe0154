/*
 * Supplies PendingRequest objects to the injector. The constructor is private, so instances come
 * only from provideController. Every get() builds a new PendingRequest, and the result is not
 * cached between calls.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.ui.chat.PendingRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerFactory implements Factory<PendingRequest> {
    private final ChatModule component;

    private ControllerFactory(ChatModule component) {
        this.component = component;
    }

    /**
     * Wraps the module in a new factory; no PendingRequest is built until get() is called.
     */
    public static ControllerFactory provideController(ChatModule component) {
        return new ControllerFactory(component);
    }

    @Override // javax.inject.Provider
    public final PendingRequest get() {
        ChatModule chatModule = this.component;
        return Preconditions.checkNotNull(new PendingRequest(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
