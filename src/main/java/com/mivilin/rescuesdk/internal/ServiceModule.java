/*
 * Assembles the service graph. It binds DNS-based georoute resolution and collects JSON
 * transformers into a set, installs the module it is given, which supplies the flavour-specific
 * bindings, and adds providers for the OkHttp and Retrofit builders that require a
 * Converter.Factory from that module.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.multibindings.Multibinder;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ServiceModule extends AbstractModule {

    final Module module;

    public ServiceModule(Module module) {
        this.module = module;
    }

    @Override
    protected void configure() {
        bind(GeorouteResolver.class).to(DnsHostResolver.class);
        // Multibinder gathers both decorators into one injectable Set<JsonTransformer>. Other
        // modules may add more entries to the same set.
        Multibinder<JsonTransformer> transformers = Multibinder.newSetBinder(binder(), JsonTransformer.class);
        transformers.addBinding().to(GeorouteHeaderDecorator.class);
        transformers.addBinding().to(GatewayListFeatureDecorator.class);
        install(module);
        install(new ClientProvidersModule());
    }

    static class ClientProvidersModule extends AbstractModule {

        private ClientProvidersModule() {
        }

        @Override
        protected void configure() {
            // Makes injector creation fail early unless the installed module bound
            // Converter.Factory, as AppIdModule and ProtocolModule both do.
            requireBinding(Converter.Factory.class);
        }

        /**
         * The method has no scope annotation, so Guice calls it for each injection and every
         * consumer gets its own builder.
         */
        @Provides
        public OkHttpClient.Builder provideHttpClientBuilder() {
            return new OkHttpClient.Builder();
        }

        @Provides
        public Retrofit.Builder provideRetrofitBuilder(Converter.Factory converterFactory, OkHttpClient client) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.addConverterFactory(converterFactory);
            builder.client(client);
            return builder;
        }
    }
}
