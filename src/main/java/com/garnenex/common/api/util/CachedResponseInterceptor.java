package com.garnenex.common.api.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets GET requests take a cached response: one up to maxAgeSeconds old while online, and one up
 * to maxStaleSeconds old, without a network call, while offline. Requests that set their own
 * Cache-Control are left alone.
 */
public final class CachedResponseInterceptor implements Interceptor {

    private final CacheDataProvider provider;
    private final int maxAgeSeconds;
    private final int maxStaleSeconds;

    public CachedResponseInterceptor(CacheDataProvider provider, int maxAgeSeconds, int maxStaleSeconds) {
        this.provider = provider;
        this.maxAgeSeconds = maxAgeSeconds;
        this.maxStaleSeconds = maxStaleSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"GET".equals(request.method()) || request.header("Cache-Control") != null) {
            return chain.proceed(request);
        }

        CacheControl cacheControl;
        if (provider.isNetworkAvailable()) {
            cacheControl = new CacheControl.Builder()
                    .maxAge(maxAgeSeconds, TimeUnit.SECONDS)
                    .build();
        } else {
            cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(maxStaleSeconds, TimeUnit.SECONDS)
                    .build();
        }
        return chain.proceed(request.newBuilder().cacheControl(cacheControl).build());
    }
}
