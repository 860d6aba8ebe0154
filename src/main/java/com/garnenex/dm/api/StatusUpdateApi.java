/*
 * Reports a device status update to the server by posting it as JSON, under the "status_update"
 * key, to the device's status_updates path with default auth. It returns true only for a
 * successful response. An ApiClient exception is logged and gives false, and so does an
 * unsuccessful response, which is not logged.
 */
package com.garnenex.dm.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.dm.data.model.StatusUpdate;

public final class StatusUpdateApi extends ConsentApiClient {

    public StatusUpdateApi(Context context) {
        super(context);
    }

    public final boolean reportStatusUpdate(StatusUpdate statusUpdate) {

        Path path = new Path("devices/{device_id}/status_updates");
        JsonRequestBody body = new JsonRequestBody(statusUpdate, "status_update");

        try {
            return post(path, body, Auth.Default, ResultType.empty).isSuccess();
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed to create StatusUpdate on server", e);
        }

        return false;
    }

}
