/*
 * Fetches the server's list of recommended apps for this device by posting the current local time.
 * An unsuccessful response or a client exception becomes an empty list instead of an error for the
 * caller.
 */
package com.garnenex.contextualtips.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.FormEncodedRequestBody;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.contextualtips.data.model.RecommendedApp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RecommendedAppApi extends ConsentApiClient {

    public RecommendedAppApi(Context context) {
        super(context);
    }

    /**
     * Get list of recommended apps for the current device, if any
     */
    public final List<RecommendedApp> loadRecommendedApps() {
        Path path = new Path("devices/{device_id}/recommended_apps");
        // The time is sent as four 24-hour digits; for example, 2:35 PM becomes "1435".
        String currentTime24Hour = TimeUtils.getLocalTime("HHmm"); // HHmm -- 24-hour based time
        Map<String, String> params = Collections.singletonMap("time", currentTime24Hour);

        try {
            HttpResult<List<RecommendedApp>> result = post(path, FormEncodedRequestBody.fromStringMap(params),
                    Auth.Default, ResultType.list(RecommendedApp.class));
            // A non-success response falls through to the empty list, just like a client
            // exception, which is only logged.
            if (result.isSuccess()) {
                return result.body();
            }
        } catch (ApiClient.Exception exception) {
            CrashReporter.getInstance().logError("Failed to get list of recommended apps", exception);
        }
        return Collections.emptyList();
    }
}
