/*
 * Posts the device's tips configuration to the category endpoint and returns that page of tips,
 * falling back to an empty list on any failure.
 */
package com.garnenex.tips.api;

import android.content.Context;

import com.garnenex.api.TipsApiClient;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.tips.data.model.DeviceTip;

import java.util.Collections;
import java.util.List;

final class CategoryTipsClient extends TipsApiClient {

    public CategoryTipsClient(Context context) {
        super(context);
    }

    public List<DeviceTip> getTipsByCategory(String category, int page) {

        final Path path = new Path("tips/category/{category}");
        // Page 0 or below sends no page query, so the request carries no paging.
        if (page > 0) { path.addQuery("page", String.valueOf(page)); }
        // Fills the {category} placeholder in the path with the given name.
        path.addToken("category", category);

        final JsonRequestBody body = new JsonRequestBody(getTipsConfig(), "device");

        try {
            final HttpResult<List<DeviceTip>> result = post(path, body, Auth.Default, ResultType.wrappedList(DeviceTip.class));
            if (result.isSuccess()) {
                return result.body();
            }
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed getting tips from category: " + category, e);
        }

        // Reached when the response is not a success or an ApiClient.Exception was logged, so
        // callers see a failure as an empty page of tips.
        return Collections.emptyList();
    }
}
