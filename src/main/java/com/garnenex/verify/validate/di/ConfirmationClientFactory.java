/*
 * Dagger factory that supplies an ObservableSmsMessage produced by the module's static provider
 * from the injected Context. Each get resolves the context provider again and delegates to the
 * static method.
 */
package com.garnenex.verify.validate.di;

import android.content.Context;

import com.garnenex.verify.validate.sms.ObservableSmsMessage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmationClientFactory implements Factory<ObservableSmsMessage> {
  private final VerificationValidationModule module;

  private final Provider<Context> contextProvider;

  private ConfirmationClientFactory(VerificationValidationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConfirmationClientFactory create(VerificationValidationModule module, Provider<Context> contextProvider) {
    return new ConfirmationClientFactory(module, contextProvider);
  }

  @Override
  public ObservableSmsMessage get() {
    // The context provider is asked again on every get; this class itself stores no result.
    return
        provideConfirmationClient(module, contextProvider.get());
  }

  /**
   * Delegates to the module's static provideObservableSmsMessage with the context, and
   * checkNotNull rejects a null result with the given message.
   */
  public static ObservableSmsMessage provideConfirmationClient(VerificationValidationModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        VerificationValidationModule.provideObservableSmsMessage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
