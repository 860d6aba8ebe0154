/*
 * Sends backup metadata to the server as a JSON POST under the device's backups path, turning HTTP
 * and client failures into BackupProvider.Exception.
 */
package com.garnenex.backup.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.backup.data.model.ProviderBackupMeta;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;

/**
 * @see BackupProvider
 */
public final class ProviderBackupApi extends ConsentApiClient implements BackupProvider {

    public ProviderBackupApi(Context context) {
        super(context);
    }

    @Override
    public final void sendBackupMetadata(ProviderBackupMeta backupMeta) throws BackupProvider.Exception {
        Path path = new Path("devices/{device_id}/backups");
        // The whole metadata object becomes the request body; the call expects an empty result, so
        // only success or failure matters.
        JsonRequestBody body = new JsonRequestBody(backupMeta);
        try {
            HttpResult result = post(path, body, Auth.Default, ResultType.empty);
            if (!result.isSuccess()) {
                HttpError error = result.error();
                // The server's own error message is used first; a fixed text covers responses that
                // have no HttpError.
                if (error != null) {
                    throw new BackupProvider.Exception(error.getMessage());
                } else {
                    throw new BackupProvider.Exception("Error sending backup metadata");
                }
            }
        } catch (ApiClient.Exception cause) {
            throw new BackupProvider.Exception(cause);
        }
    }

}
