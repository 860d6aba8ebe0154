/*
 * Supplies the module's ErrorMessageProvider, which the module exposes through
 * provideResourceProvider. The module is asked again on each get() call, and a null result fails
 * with NullPointerException.
 */
package com.garnenex.nativeclaims;

import com.garnenex.nativeclaims.support.ErrorMessageProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ErrorMessageProviderFactory implements Factory<ErrorMessageProvider> {
    private ChatModule component;

    public ErrorMessageProviderFactory(ChatModule component) {
        this.component = component;
    }

    public static ErrorMessageProvider provideErrorMessageProvider(ChatModule component) {
        // The module method name and the provided type differ, so callers asking for
        // ErrorMessageProvider receive whatever provideResourceProvider returns.
        return Preconditions.checkNotNull(component.provideResourceProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public final ErrorMessageProvider get() {
        return provideErrorMessageProvider(this.component);
    }
}
