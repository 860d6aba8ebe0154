package com.garnenex.tips.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;

import okhttp3.RequestBody;

/**
 * A client used to reregister the device for tips
 */
public final class ReregisterClient extends ConsentApiClient {

    public ReregisterClient(Context context) {
        super(context);
    }

    /**
     * A function that can be used to reregister device
     * @return true if the call was successful
     */
    public boolean reregisterDevice() {
        Path path = new Path("devices/{device_id}/tips/reregister");

        // Sends an empty body with no media type, because the endpoint needs a POST but no
        // content.
        RequestBody body = RequestBody.create(null, new byte[0]);

        try {
            // Only the status counts. The response body is ignored.
            boolean success = post(path, body, Auth.Default, ResultType.empty).isSuccess();
            return success;
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Couldn't reregister device", e);
        }
        // Reached only after an exception, so every failure returns false and nothing is thrown.
        return false;
    }
}
