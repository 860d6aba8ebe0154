/*
 * Supplies the token validation view to Dagger. get() passes the held module to the static
 * provideView, which calls the module's provideView and throws rather than return null.
 */
package com.garnenex.registration.token.di;

import com.garnenex.registration.token.ui.view.TokenValidationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationTokenViewFactory implements Factory<TokenValidationView> {
    private RegistrationTokenValidationModule module;

    public RegistrationTokenViewFactory(RegistrationTokenValidationModule module) {
        this.module = module;
    }

    public static TokenValidationView provideView(RegistrationTokenValidationModule instance) {
        TokenValidationView view = instance.provideView();
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        return view;
    }

    @Override
    public TokenValidationView get() {
        // Nothing is cached here, so each call asks the module for a new view on its activity.
        return provideView(this.module);
    }
}
