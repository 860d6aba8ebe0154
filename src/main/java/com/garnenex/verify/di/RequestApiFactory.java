/*
 * Supplies VerificationRequester instances for injection. create stores the module and a context
 * provider. Each get call pulls a Context from that provider and passes it to
 * proxyProvideRequestApi, which asks VerificationModule.provideRequestApi for a new client.
 */
package com.garnenex.verify.di;

import android.content.Context;

import com.garnenex.verify.request.api.VerificationRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestApiFactory implements Factory<VerificationRequester> {
  private final VerificationModule module;
  private final Provider<Context> contextProvider;

  private RequestApiFactory(VerificationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static RequestApiFactory create(VerificationModule module, Provider<Context> contextProvider) {
    return new RequestApiFactory(module, contextProvider);
  }

  public static VerificationRequester proxyProvideRequestApi(VerificationModule instance, Context context) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so get never hands out null.
    return Preconditions.checkNotNull(VerificationModule.provideRequestApi(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final VerificationRequester get() {
    return proxyProvideRequestApi(module, contextProvider.get());
  }
}
