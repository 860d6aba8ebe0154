/*
 * Sends a list of StringOption package entries to a remote service and returns the classifications
 * it gives back. classifyApps fixes the path to "app_classifications" and passes the work to
 * requestClassifications. That method makes an OAuth-authenticated PUT and expects a JSON list in
 * reply. Any failure reaches the caller as AppInventoryProvider.Exception.
 */
package com.garvimex.appinventory.api;

import android.content.Context;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.BugTracker;
import com.garvimex.api.client.AwsLambdaApiClient;
import com.garvimex.appinventory.data.model.AppClassificationResponse;
import com.garvimex.appinventory.data.model.StringOption;

import java.util.List;

public final class AppClassificationClient extends AwsLambdaApiClient implements AppInventoryProvider {

    public AppClassificationClient(Context context) {
        super(context);
    }

    /**
     * Throws when the request fails or the service answers with an error.
     */
    @Override
    public final List<AppClassificationResponse> classifyApps(List<StringOption> packages)
            throws AppInventoryProvider.Exception {
        return requestClassifications("app_classifications", new ClassificationRequestBody(packages));
    }

    private List<AppClassificationResponse> requestClassifications(String stage, ClassificationRequestBody requestBody)
            throws AppInventoryProvider.Exception {
        Path path = new Path(stage);
        try {
            // ClassificationRequestBody serializes the body, so each StringOption is sent as an
            // object with keys "s" and "c". The reply is parsed as a list of
            // AppClassificationResponse.
            HttpResult<List<AppClassificationResponse>> result = put(path, requestBody, Auth.OAuth(getAuthString()),
                    ResultType.list(AppClassificationResponse.class));
            if (result.isSuccess()) {
                return result.body();
            } else {
                // A result that is not a success carries an HttpError; its text is logged and
                // becomes the exception message.
                HttpError error = result.error();
                log.debug("error" + error);
                throw new AppInventoryProvider.Exception("error" + error);
            }
        }catch(ApiClient.Exception e){
            BugTracker.report("Failed app inventory request", e);
            throw new AppInventoryProvider.Exception(e);
        }
    }
}
