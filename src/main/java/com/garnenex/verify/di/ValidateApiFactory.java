/*
 * Supplies ConfirmationService instances for injection. create stores the module and a context
 * provider. Each get call pulls a Context from that provider and passes it to
 * proxyProvideValidateApi, which asks VerificationModule.provideValidateApi for a new client.
 */
package com.garnenex.verify.di;

import android.content.Context;

import com.garnenex.verify.validate.api.ConfirmationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidateApiFactory implements Factory<ConfirmationService> {
  private final VerificationModule module;
  private final Provider<Context> contextProvider;

  private ValidateApiFactory(VerificationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ValidateApiFactory create(VerificationModule module, Provider<Context> contextProvider) {
    return new ValidateApiFactory(module, contextProvider);
  }

  public static ConfirmationService proxyProvideValidateApi(VerificationModule instance, Context context) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so get never hands out null.
    return Preconditions.checkNotNull(VerificationModule.provideValidateApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final ConfirmationService get() {
    return proxyProvideValidateApi(module, contextProvider.get());
  }
}
