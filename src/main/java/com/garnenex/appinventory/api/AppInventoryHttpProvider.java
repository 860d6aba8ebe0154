package com.garnenex.appinventory.api;

import android.content.Context;

import com.garnenex.api.DeviceApiClient;
import com.garnenex.appinventory.data.model.AppIdentificationList;
import com.garnenex.appinventory.data.model.AppInventoryAppListResponse;
import com.garnenex.appinventory.data.model.AppInventoryList;
import com.garnenex.appinventory.data.model.InventoryDiff;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;

/**
 * The device's app inventory on the device API.
 */
public final class AppInventoryHttpProvider extends DeviceApiClient implements AppInventoryProvider {

    public AppInventoryHttpProvider(Context context) {
        super(context);
    }

    @Override
    public AppInventoryList getAppInventory() throws AppInventoryProvider.Exception {
        Path path = new Path("device/{device_id}/app_inventory");
        try {
            return bodyOf(get(path, Auth.Default, ResultType.single(AppInventoryList.class)));
        } catch (ApiClient.Exception e) {
            throw new AppInventoryProvider.Exception(e);
        }
    }

    @Override
    public AppInventoryAppListResponse sendInventoryDiff(InventoryDiff diff) throws AppInventoryProvider.Exception {
        Path path = new Path("device/{device_id}/app_inventory/delta");
        try {
            return bodyOf(post(path, new JsonRequestBody(diff), Auth.Default,
                    ResultType.single(AppInventoryAppListResponse.class)));
        } catch (ApiClient.Exception e) {
            throw new AppInventoryProvider.Exception(e);
        }
    }

    @Override
    public AppInventoryAppListResponse identifyApps(AppIdentificationList apps) throws AppInventoryProvider.Exception {
        Path path = new Path("device/{device_id}/app_inventory/identify");
        try {
            return bodyOf(post(path, new JsonRequestBody(apps), Auth.Default,
                    ResultType.single(AppInventoryAppListResponse.class)));
        } catch (ApiClient.Exception e) {
            throw new AppInventoryProvider.Exception(e);
        }
    }

    /**
     * A failed request becomes an exception with the server's message, or the status code when
     * there is none.
     */
    private static <T> T bodyOf(HttpResult<T> result) throws ApiClient.Exception, AppInventoryProvider.Exception {
        if (result.isSuccess()) {
            return result.body();
        }
        HttpError error = result.error();
        if (error != null && error.getMessage() != null) {
            throw new AppInventoryProvider.Exception(error.getMessage());
        }
        throw new AppInventoryProvider.Exception("App inventory request failed with status " + result.code());
    }
}
