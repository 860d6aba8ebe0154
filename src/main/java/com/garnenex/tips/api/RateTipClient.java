package com.garnenex.tips.api;

import android.content.Context;

import com.garnenex.api.TipsApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;

/**
 * A client used to rate tips
 */
final class RateTipClient extends TipsApiClient {

    public RateTipClient(Context context) {
        super(context);
    }

    /**
     * A function that can be used to rate a tip
     *
     * @param tipRating - what rating do we want to give the tip
     * @param tipId - specify which tip to rate
     * @return - new DeviceTip
     * @throws TipApiClientProvider.RateTipException
     */
    public DeviceTip rateTip(TipRating tipRating, long tipId) throws TipApiClientProvider.RateTipException {

        // The tip id is put into the path. The rating travels in the body under the key "rating".
        Path path = new Path("tips/{tip_id}");
        path.addToken("tip_id", String.valueOf(tipId));

        JsonRequestBody body = new JsonRequestBody(tipRating, "rating");

        try {
            HttpResult<DeviceTip> result = put(path, body, Auth.Default, ResultType.wrapped(DeviceTip.class));
            // Any non-success status throws the cause-less RateTipException, so callers cannot
            // read the status code.
            if (!result.isSuccess()) {
                throw new TipApiClientProvider.RateTipException();
            }

            // Returns the updated tip as sent back by the server.
            return result.body();
        } catch (ApiClient.Exception e) {
            // Client-level failures are rethrown with their cause kept.
            throw new TipApiClientProvider.RateTipException(e);
        }
    }

}
