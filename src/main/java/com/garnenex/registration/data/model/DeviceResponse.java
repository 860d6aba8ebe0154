/*
 * Turns the HTTP result of a device registration call into two optional values: the Device on
 * success, or a ServerCoreError stamped with the HTTP status code on failure. registrationResult
 * fills at most one of them. When neither case fits, or reading the result throws
 * ApiClient.Exception (which is logged to the crash reporter), both come back empty.
 */
package com.garnenex.registration.data.model;

import com.garnenex.api.data.model.ServerCoreError;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.util.Maybe;

public class DeviceResponse {

    private Maybe<Device> device;
    private Maybe<ServerCoreError> serverCoreError;

    public DeviceResponse(Maybe<Device> device, Maybe<ServerCoreError> serverCoreError) {
        this.device = device;
        this.serverCoreError = serverCoreError;
    }

    public Maybe<Device> getDevice() {
        return device;
    }

    public Maybe<ServerCoreError> getServerCoreError() {
        return serverCoreError;
    }

    public static DeviceResponse registrationResult(HttpResult<Device> httpResult) {
        try {
            if(httpResult.isSuccess()) {
                return new DeviceResponse(Maybe.just(httpResult.body()), Maybe.<ServerCoreError>nothing());
            }
            else if(httpResult.error().getMessage() != null && httpResult.error().getDetails() != null && httpResult.error() instanceof ServerCoreError) {
                ServerCoreError serverCoreError = ((ServerCoreError)httpResult.error());
                serverCoreError.setErrorCode(httpResult.code());
                return new DeviceResponse(Maybe.<Device>nothing(), Maybe.just(serverCoreError));
            }
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed to create RegistrationResult", e);
        }

        return new DeviceResponse(Maybe.<Device>nothing(), Maybe.<ServerCoreError>nothing());
    }
}
