/*
 * Dagger factory for ValidationBindings that resolves the Context, ConfirmationService,
 * VerificationRequester and AnalyticsTracker providers and hands them to the module's
 * providePresenter. Dependencies are held as providers and fetched only when get runs.
 */
package com.garnenex.verify.validate.di;

import android.content.Context;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.verify.request.api.VerificationRequester;
import com.garnenex.verify.validate.api.ConfirmationService;
import com.garnenex.verify.validate.ui.bindings.ValidationBindings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ValidationBindings> {
  private VerificationValidationModule module;

  private Provider<Context> contextProvider;
  private Provider<ConfirmationService> confirmationServiceProvider;
  private Provider<VerificationRequester> requestApiProvider;
  private Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Providers are stored without being resolved, so no dependency is created while the factory is
   * being built.
   */
  public PresenterFactory(VerificationValidationModule module, Provider<Context> contextProvider, Provider<ConfirmationService> confirmationServiceProvider, Provider<VerificationRequester> requestApiProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.confirmationServiceProvider = confirmationServiceProvider;
    this.requestApiProvider = requestApiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ValidationBindings get() {
    // Each get resolves all four providers in argument order and calls providePresenter anew, so
    // this class does no caching.
    return
        providePresenter(module, contextProvider.get(), confirmationServiceProvider.get(), requestApiProvider.get(), analyticsProvider.get());
  }

  /**
   * checkNotNull turns a null from the module's provider into a NullPointerException with the
   * given message, instead of letting the null reach the caller.
   */
  public static ValidationBindings providePresenter(VerificationValidationModule instance, Context context, ConfirmationService confirmationService, VerificationRequester requester, AnalyticsTracker analytics) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.providePresenter(context, confirmationService, requester, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
