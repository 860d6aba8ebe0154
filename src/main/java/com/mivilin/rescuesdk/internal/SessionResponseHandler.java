/*
 * Callback that processes a Retrofit response with access to an ApiServiceFactory, and may throw
 * IOException.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;

import retrofit2.Response;

public interface SessionResponseHandler {
    void handleResponse(ApiServiceFactory serviceFactory, Response response) throws IOException;
}
