/*
 * Supplies the edit email screen's EmailSource to Dagger. Instances come only from create(). Each
 * get() asks the context provider for a Context, calls the module's provideGateway with it and
 * throws if the result is null.
 */
package com.garnenex.registration.token.editemail.di;

import android.content.Context;

import com.garnenex.registration.token.editemail.model.EmailSource;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditEmailGatewayFactory implements Factory<EmailSource> {
    private final EditEmailModule module;
    private final Provider<Context> contextProvider;

    private EditEmailGatewayFactory(EditEmailModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public EmailSource get() {
        // get() itself caches nothing, so every call goes back to the module.
        EmailSource emailSource = module.provideGateway(contextProvider.get());
        Preconditions.checkNotNull(emailSource, "Cannot return null from a non-@Nullable @Provides method");
        return emailSource;
    }

    public static EditEmailGatewayFactory create(EditEmailModule module, Provider<Context> context) {
        return new EditEmailGatewayFactory(module, context);
    }
}
