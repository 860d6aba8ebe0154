/*
 * Supplies the token validation screen's ValidationPresenter to Dagger. Each get() takes a fresh
 * Context from the injected provider and passes it, with the held module, to the static
 * providePresenter.
 */
package com.garnenex.registration.token.di;

import android.content.Context;

import com.garnenex.registration.token.ui.presenter.ValidationPresenter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationTokenPresenterFactory implements Factory<ValidationPresenter> {
    private RegistrationTokenValidationModule module;
    private Provider<Context> contextProvider;

    public RegistrationTokenPresenterFactory(RegistrationTokenValidationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Delegates to the module and throws through Preconditions if the module returns null, so
     * callers never receive a null presenter.
     */
    public static ValidationPresenter providePresenter(RegistrationTokenValidationModule instance, Context context) {
        ValidationPresenter presenter = instance.providePresenter(context);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public ValidationPresenter get() {
        return providePresenter(this.module, this.contextProvider.get());
    }
}
