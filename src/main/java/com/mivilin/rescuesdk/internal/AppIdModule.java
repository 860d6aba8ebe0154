/*
 * Guice bindings for the app-id setup: session config comes from AppCallFactory, plus the request
 * converter factory, SessionErrorHandler for error responses, and the named "appId" and "apiKey"
 * strings that AppCallFactory injects.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import retrofit2.Converter;

public class AppIdModule extends AbstractModule {

    private final String apiKey;

    public AppIdModule(String apiKey) {
        // The key is trimmed once here, so surrounding spaces never reach a request. A null key
        // throws NullPointerException.
        this.apiKey = apiKey.trim();
    }

    @Override
    protected void configure() {
        bind(SessionConfigApi.class).to(AppCallFactory.class);
        bind(Converter.Factory.class).to(RequestConverterFactory.class);
        bind(SessionResponseHandler.class).to(SessionErrorHandler.class);

        bind(String.class).annotatedWith(Names.named("appId")).toProvider(ServicePackageNameProvider.class);
        bind(String.class).annotatedWith(Names.named("apiKey")).toInstance(apiKey);
    }
}
