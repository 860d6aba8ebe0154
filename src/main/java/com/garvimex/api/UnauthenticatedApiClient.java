package com.garvimex.api;

import com.garnenex.common.api.ApiClient;

import java.util.Map;

/**
 * Client for an endpoint that takes no credentials and reads plain text.
 */
public class UnauthenticatedApiClient extends ApiClient {

    // cache server address: a setting, this machine unless the system property names another
    private static final String API_URL = System.getProperty("com.garvimex.api.cacheHost", "http://127.0.0.1:8080");

    public UnauthenticatedApiClient() {
        super(API_URL, null);
    }

    @Override
    protected final String getAuthString() throws AuthException {
        throw new AuthException("Authentication is not supported for this endpoint");
    }

    @Override
    protected void verifyAuthorization(int responseCode) {
        // Do nothing - this doesn't deactivate the client
    }

    @Override
    protected final void addHeaders(Map<String, String> headers, Map<String, String> params) {
        headers.put("Accept", "text/plain");
    }
}
