package com.mivilin.rescuesdk.internal;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SDK's User-Agent to every request of the shared HTTP client; a request that already
 * names one keeps its own.
 */
public class HeaderInterceptor implements Interceptor {

    private static final String USER_AGENT = "User-Agent";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(USER_AGENT) != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header(USER_AGENT, "RescueSDK Android/" + Build.VERSION.RELEASE)
                .build());
    }
}
