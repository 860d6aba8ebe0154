/*
 * Supplies VerificationView presenters for injection. It holds the request module plus providers
 * for the application context and the verification API. Each get call resolves both providers and
 * has the module build a new presenter through proxyProvidePresenter, which rejects a null result
 * with a NullPointerException.
 */
package com.garnenex.verify.request.inject;

import android.content.Context;

import com.garnenex.verify.request.api.VerificationRequester;
import com.garnenex.verify.request.ui.presenter.VerificationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationPresenterFactory implements Factory<VerificationView> {
  private VerificationRequestModule module;
  private Provider<Context> contextProvider;
  private Provider<VerificationRequester> apiProvider;

  public VerificationPresenterFactory(VerificationRequestModule module, Provider<Context> contextProvider, Provider<VerificationRequester> apiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  public static VerificationPresenterFactory create(VerificationRequestModule module, Provider<Context> contextProvider, Provider<VerificationRequester> apiProvider) {
    return new VerificationPresenterFactory(module, contextProvider, apiProvider);
  }

  public static VerificationView proxyProvidePresenter(VerificationRequestModule instance, Context context, VerificationRequester api) {
    // Unlike the API factories, this calls the module instance's own method, so the module passed
    // in must be non-null.
    return Preconditions.checkNotNull(instance.providePresenter(context, api), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final VerificationView get() {
    // Both providers are resolved on every call, so each presenter gets whatever context and API
    // those providers return at that moment.
    return proxyProvidePresenter(module, contextProvider.get(), apiProvider.get());
  }
}
