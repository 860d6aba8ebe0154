/*
 * Fetches a page of the device's tip history with a GET, optionally filtered by rating, and
 * returns an empty list when anything fails.
 */
package com.garnenex.tips.api;

import android.content.Context;

import com.garnenex.api.TipsApiClient;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;

import java.util.Collections;
import java.util.List;

final class HistoryTipsClient extends TipsApiClient {

    public HistoryTipsClient(Context context) {
        super(context);
    }

    public List<DeviceTip> getTipsByRating(TipRating rating, int page) {

        final Path path = new Path("tips");
        // A null rating omits the filter; otherwise the rating's ratingString is sent as the
        // rating query value.
        if (rating != null) { path.addQuery("rating", rating.ratingString ); }
        // Only positive pages are sent: page 2 adds page=2, while 0 omits the parameter.
        if (page > 0) { path.addQuery("page", String.valueOf(page) ); }

        try {
            final HttpResult<List<DeviceTip>> result = get(path, Auth.Default, ResultType.wrappedList(DeviceTip.class));

            if (result.isSuccess()) {
                return result.body();
            }
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed getting tips from history: " , e);
        }

        // Non-success responses and logged exceptions both end here.
        return Collections.emptyList();
    }
}
