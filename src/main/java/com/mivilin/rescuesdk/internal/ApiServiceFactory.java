/*
 * Creates HTTP service proxies and a converter that turns error response bodies into
 * ErrorResponse.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public interface ApiServiceFactory
{
    public <T> T create(Class<T> service);

    Converter<ResponseBody, ErrorResponse> responseConverter(Class<ErrorResponse> type, Annotation[] annotations);
}
