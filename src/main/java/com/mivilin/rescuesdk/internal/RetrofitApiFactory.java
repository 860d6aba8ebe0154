/*
 * Builds Retrofit-backed service factories from an injected Retrofit builder. The base URL is set
 * on that builder for each request.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import retrofit2.Retrofit;

public class RetrofitApiFactory
implements ApiFactory {
  private Retrofit.Builder builder;

  @Inject
  public RetrofitApiFactory(Retrofit.Builder builder) {
    this.builder = builder;
  }

  @Override
  public ApiServiceFactory forUrl(String url) {
    // The same builder instance is reused on every call, so its base URL is overwritten each time
    // before build.
    builder.baseUrl(url);
    final Retrofit retrofit = builder.build();
    return new RetrofitApiService(retrofit);
  }

}
