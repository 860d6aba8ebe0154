/*
 * Supplies the edit email presenter to Dagger. get() pulls a Context and the EmailSource from
 * their providers and passes them, with the module, to the static providePresenter. That method
 * calls the module and throws on a null result.
 */
package com.garnenex.registration.token.editemail.di;

import android.content.Context;

import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.ui.binding.EditEmailBindings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditEmailPresenterFactory implements Factory<EditEmailBindings> {
    private EditEmailModule module;
    private Provider<Context> contextProvider;
    private Provider<EmailSource> gatewayProvider;

    public static EditEmailBindings providePresenter(EditEmailModule instance, Context context, EmailSource gateway) {
        EditEmailBindings presenter = instance.providePresenter(context, gateway);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public EditEmailBindings get() {
        // The gateway provider is asked on every call, so the presenter receives whatever instance
        // that provider hands out.
        return providePresenter(module, contextProvider.get(), gatewayProvider.get());
    }
}
