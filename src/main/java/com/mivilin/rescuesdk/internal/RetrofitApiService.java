/*
 * Thin wrapper that exposes a built Retrofit instance through ApiServiceFactory. It creates
 * service proxies and error body converters from that instance.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitApiService
implements ApiServiceFactory
{
    private Retrofit retrofit;

    public RetrofitApiService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public <T> T create(final Class<T> service) {
        // Retrofit generates an implementation of the given service interface.
        return retrofit.create(service);
    }

    @Override
    public Converter<ResponseBody, ErrorResponse> responseConverter(Class<ErrorResponse> type, Annotation[] annotations) {
        // Asks Retrofit for a converter registered for the ErrorResponse type and the given
        // annotations.
        return retrofit.responseBodyConverter(type, annotations);
    }
}
