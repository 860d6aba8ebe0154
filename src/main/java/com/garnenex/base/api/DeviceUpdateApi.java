/*
 * Sends the device update request as a JSON PUT to the device resource and returns the parsed
 * DeviceUpdateResponse on success. Failures split two ways: a 410 whose error body is a
 * ReactionHttpError with reaction text "client_erase" raises AccountErasedException, and every
 * other failure raises DeviceUpdateException.
 */
package com.garnenex.base.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.data.model.DeviceUpdateRequest;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.error.ReactionErrorDeserializer;
import com.garnenex.base.error.ReactionHttpError;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;

import java.net.HttpURLConnection;

public final class DeviceUpdateApi extends ConsentApiClient implements DeviceUpdateProvider {
    public DeviceUpdateApi(final Context context) {
        // Error bodies are parsed as HttpError with ReactionErrorDeserializer's object mapper. The
        // erase check below depends on the error arriving as a ReactionHttpError.
        super(context, ResultType.single(
                HttpError.class,
                ReactionErrorDeserializer.getObjectMapper()
        ));
    }

    @Override
    public final DeviceUpdateResponse updateDevice(final DeviceUpdateRequest deviceUpdateRequest)
            throws DeviceUpdateException, AccountErasedException {
        final HttpResult<?> result;

        try {
            result = put(
                    new Path("devices/{device_id}"),
                    new JsonRequestBody(deviceUpdateRequest),
                    Auth.Default,
                    ResultType.single(DeviceUpdateResponse.class)
            );

            if (result.isSuccess()) {
                // The cast matches the ResultType.single(DeviceUpdateResponse.class) requested for
                // this call.
                return (DeviceUpdateResponse) result.body();
            }

            // only a 410 with a "client_erase" reaction means the account was erased
            if (result == null || result.isSuccess()
                    || result.code() != HttpURLConnection.HTTP_GONE
                    || !(result.error() instanceof ReactionHttpError)
                    || !"client_erase".equals(((ReactionHttpError) result.error())
                    .getReactionText())) {

                // Example: a 500, or a 410 whose reaction text is anything other than
                // client_erase, ends up here.
                final HttpError httpError = result.error();
                final String message = httpError != null ?
                        httpError.getMessage() : "Couldn't parse device update response";

                throw new DeviceUpdateException(message);
            }

            // Reached only when every condition above is false, that is, on a 410 carrying a
            // ReactionHttpError whose reaction text is client_erase.
            throw new AccountErasedException("Account is erased");
        } catch (final ApiClient.Exception e) {
            // Transport and client errors become DeviceUpdateException. The two exceptions thrown
            // inside the try are not ApiClient.Exception, so they pass through this catch
            // unchanged.
            throw new DeviceUpdateException(e);
        }
    }
}
