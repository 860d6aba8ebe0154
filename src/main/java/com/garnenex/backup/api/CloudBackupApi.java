/*
 * Deletes this device's cloud backups through the shared consent API client and turns each failure
 * into a CloudBackupProvider.Exception.
 */
package com.garnenex.backup.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;

/**
 * Implementation of CloudBackupProvider using ConsentApiClient
 */
public final class CloudBackupApi extends ConsentApiClient implements CloudBackupProvider {


    public CloudBackupApi(Context context) {
        super(context);
    }

    /**
     * Deletes cloud backups
     */
    @Override
    public final void deleteCloudBackups() throws CloudBackupProvider.Exception {
        Path path = new Path("devices/{device_id}/cloud_backup");
        try {
            HttpResult result = delete(path, Auth.Default, ResultType.empty);
            // An unsuccessful result uses the server's message when an HttpError is present;
            // otherwise a fixed message is used.
            if (!result.isSuccess()) {
                HttpError error = result.error();
                if (error != null) {
                    throw new CloudBackupProvider.Exception(error.getMessage());
                } else {
                    throw new CloudBackupProvider.Exception("Error deleting backups");
                }
            }
        } catch (ApiClient.Exception cause) {
            throw new CloudBackupProvider.Exception(cause);
        }
    }
}
