/*
 * Guice bindings for the protocol setup: ProtocolCallFactory supplies session config, with the
 * same converter and error-handler bindings as AppIdModule but no appId or apiKey strings.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;

import retrofit2.Converter;

public class ProtocolModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(SessionConfigApi.class).to(ProtocolCallFactory.class);
        bind(Converter.Factory.class).to(RequestConverterFactory.class);
        bind(SessionResponseHandler.class).to(SessionErrorHandler.class);
    }
}
