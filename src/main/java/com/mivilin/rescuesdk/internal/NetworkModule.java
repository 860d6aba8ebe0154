/*
 * Guice module that binds the HTTP fetcher and credential source to their implementations. It
 * supplies an OkHttp client with 10-second connect and read timeouts, the system default proxy
 * selector, proxy authentication and a header interceptor.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.net.ProxySelector;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

public class NetworkModule extends AbstractModule {

    private static final int READ_TIMEOUT_SECONDS = 10;

    private static final int CONNECT_TIMEOUT_SECONDS = 10;

    @Override
    protected void configure() {
        bind(HttpFetcher.class).to(OkHttpFetcher.class);
        bind(CredentialSource.class).to(CredentialStore.class);
    }

    /**
     * Singleton, so every client shares one authenticator over the injected credential source.
     */
    @Provides
    @Singleton
    public Authenticator provideAuthenticator(final CredentialSource store) {
        return new ProxyAuthenticator(store);
    }

    /**
     * Not scoped, so each injection point builds its own client around the shared authenticator.
     */
    @Provides
    public OkHttpClient provideHttpClient(final Authenticator authenticator) {

        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .proxySelector(ProxySelector.getDefault())
                .proxyAuthenticator(authenticator)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }

}
