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

import java.net.HttpURLConnection;

/**
 * A client used to pull tips from next tips api
 */
final class NextTipClient extends TipsApiClient {
    /**
     * Used to recover from a 401 response by reregistering the device.
     */
    final private ReregisterClient reregisterClient;

    public NextTipClient(Context context) {
        super(context);
        this.reregisterClient = new ReregisterClient(context);
    }

    /**
     * Fetches next tip
     *
     * @return DeviceTip if call was successful
     * @throws TipApiClientProvider.NoTipException
     */
    public DeviceTip getNextTip() throws TipApiClientProvider.NoTipException {
        // The first attempt may reregister once after a 401.
        return this.fetchNextTip(true);
    }

    /**
     * Fetches next tip
     *
     * @param reregisterOnFailure should a reregistration be attempted on failure?
     * @return DeviceTip if call was successful
     * @throws TipApiClientProvider.NoTipException
     */
    private DeviceTip fetchNextTip(boolean reregisterOnFailure) throws TipApiClientProvider.NoTipException {

        final Path path = new Path("tips/next");

        final JsonRequestBody body = new JsonRequestBody(getTipsConfig(), "device");

        try {
            HttpResult<DeviceTip> result = post(path, body, Auth.Default, ResultType.wrapped(DeviceTip.class));
            if (result.isSuccess()) {
                return result.body();
            }

            // Reregistration is tried only on a 401 and only while the flag is set, and the retry
            // happens only if reregistration succeeds.
            final boolean shouldReregister = reregisterOnFailure &&
                    (result != null && result.code() == HttpURLConnection.HTTP_UNAUTHORIZED) && reregisterClient.reregisterDevice();

            if (shouldReregister) {
                // The retry passes false, so a second 401 throws instead of recursing again. At
                // most two fetch calls are made.
                return fetchNextTip(false);
            } else {
                throw new TipApiClientProvider.NoTipException();
            }
        } catch (ApiClient.Exception e) {
            // Transport errors are wrapped and never trigger reregistration.
            throw new TipApiClientProvider.NoTipException(e);
        }
    }
}
