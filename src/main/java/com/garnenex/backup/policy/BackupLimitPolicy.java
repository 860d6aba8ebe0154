package com.garnenex.backup.policy;

import android.content.Context;

import com.garnenex.backup.state.BackupState;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

/**
 * Applies the tenant backup limit (bytes) a device update hands down to the backup state; a
 * response without one leaves the stored limit as it is.
 */
public final class BackupLimitPolicy extends ActionCallback {

    @Override
    public void applyResponse(Context context, DeviceUpdateResponse response) {
        Long limit = response.getTenantBackupLimit();
        if (limit != null) {
            BackupState.create(context).setBackupLimit(limit);
        }
    }
}
