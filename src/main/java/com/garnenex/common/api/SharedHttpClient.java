/*
 * Holds one base OkHttpClient built when the class loads. getBuilder returns newBuilder copies,
 * which ApiClient uses and which share the base client's connection pool and dispatcher.
 */
package com.garnenex.common.api;

import android.os.Build;

import com.garnenex.common.api.util.TLSSocketFactory;
import com.garnenex.common.helper.LogHelper;

import okhttp3.OkHttpClient;

public class SharedHttpClient {
    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // A TLSSocketFactory is installed only on API 21; if that fails, the error is logged and
        // the default factory is kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            try {
                clientBuilder.sslSocketFactory(new TLSSocketFactory());
            } catch (Exception e) {
                new LogHelper(SharedHttpClient.class.getName()).error("Error while enabling TLS 1.2", e);
            }
        }

        client = clientBuilder.build();
    }

    private SharedHttpClient() {
    }

    public static OkHttpClient.Builder getBuilder() {
        return client.newBuilder();
    }
}
