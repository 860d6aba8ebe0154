/*
 * Fetches metric upload credentials with an OAuth-authenticated GET to the "metrics" endpoint and
 * parses the body with MetricCredentials' own mapper. Both failure paths surface as
 * MetricUploadCredentialsClient.Exception: a non-success result throws it without a cause, and an
 * ApiClient.Exception becomes its cause.
 */
package com.garvimex.base.update.api;

import android.content.Context;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garvimex.api.client.AwsLambdaApiClient;
import com.garvimex.base.update.data.provider.MetricCredentials;

/**
 * API Client for integration with SDK backend
 *
 * @hide
 */
public final class MetricUploadCredentialsApiClient extends AwsLambdaApiClient implements MetricUploadCredentialsClient {

    public MetricUploadCredentialsApiClient(Context context) {
        super(context);
    }

    @Override
    public final MetricCredentials fetchCredentials() throws MetricUploadCredentialsClient.Exception {
        Path path = new Path("metrics");

        try {
            HttpResult result = get(path,
                    Auth.OAuth(getAuthString()), ResultType.single(
                            MetricCredentials.class, MetricCredentials.createObjectMapper()));

            // This exception extends java.lang.Exception directly, so it is not caught by the
            // ApiClient.Exception handler below and is not rewrapped.
            if (!result.isSuccess()) {
                throw new MetricUploadCredentialsClient.Exception();
            }
            return (MetricCredentials) result.body();

        } catch (ApiClient.Exception e) {
            throw new MetricUploadCredentialsClient.Exception(e);
        }
    }
}
