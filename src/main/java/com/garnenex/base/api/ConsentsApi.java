/*
 * Posts the user's consent choices and analytics consent choices to the server as JSON and turns
 * transport and HTTP failures into ConsentsException. Both methods follow the same steps: POST
 * with default auth and an empty result type, throw on a non-success result, then map the status
 * code to SUCCESS or FAILURE. The only differences are the path, the status code treated as
 * SUCCESS, and whether the consent GUID is returned.
 */
package com.garnenex.base.api;

import android.content.Context;

import com.garnenex.api.CoreApiClient;
import com.garnenex.base.data.model.AnalyticsConsentsRequest;
import com.garnenex.base.data.model.ConsentsRequest;
import com.garnenex.base.data.model.ConsentsResponse;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;

import java.net.HttpURLConnection;

public final class ConsentsApi extends CoreApiClient implements ConsentsProvider {
    public ConsentsApi(final Context context) {
        super(context);
    }

    public final ConsentsResponse updateConsents(final ConsentsRequest consentsRequest)
            throws ConsentsException {
        // Declared outside the try so it stays in scope for building the response after the block.
        final HttpResult<Void> result;

        try {
            result = post(
                    new Path("data_subjects"),
                    new JsonRequestBody(consentsRequest),
                    Auth.Default,
                    ResultType.empty
            );

            if (!result.isSuccess()) {
                final HttpError httpError = result.error();
                // The server's error message is preferred, and the fixed text covers a failed
                // result that has no parsed error body.
                final String message = httpError != null ?
                        httpError.getMessage() : "Couldn't update user consent info on server";

                throw new ConsentsException(message);
            }

        } catch (final ApiClient.Exception e) {
            // Client-level failures are wrapped, so callers deal with a single checked exception
            // type.
            throw new ConsentsException(e);
        }

        // Only a 200 counts as SUCCESS here, so a success result with any other code, such as 201
        // or 204, still returns a response marked FAILURE. The request's consent GUID is passed
        // back to the caller.
        return new ConsentsResponse(
                result.code() == HttpURLConnection.HTTP_OK ?
                        ConsentsResponse.ErrorCode.SUCCESS : ConsentsResponse.ErrorCode.FAILURE,
                consentsRequest.consentGuid
        );
    }

    public final ConsentsResponse updateAnalyticsConsents(final AnalyticsConsentsRequest consentsRequest)
            throws ConsentsException {
        final HttpResult<Void> result;

        try {
            result = post(
                    new Path("user_analytics"),
                    new JsonRequestBody(consentsRequest),
                    Auth.Default,
                    ResultType.empty
            );

            if (!result.isSuccess()) {
                final HttpError httpError = result.error();
                final String message = httpError != null ?
                        httpError.getMessage() : "Couldn't update user consent info on server";

                throw new ConsentsException(message);
            }

        } catch (final ApiClient.Exception e) {
            throw new ConsentsException(e);
        }

        // Unlike updateConsents, only a 201 counts as SUCCESS here, so a 200 yields FAILURE, and
        // no GUID is passed back.
        return new ConsentsResponse(
                result.code() == HttpURLConnection.HTTP_CREATED ?
                        ConsentsResponse.ErrorCode.SUCCESS : ConsentsResponse.ErrorCode.FAILURE);
    }
}
