package com.garnenex.backup.jalrorio;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.common.util.StringUtils;

/**
 * Device update callback that fills in the stored user id from the server response. It only writes
 * when no id is stored yet, so an existing id is never overwritten.
 */
public final class UserIdUpdateHandler extends ActionCallback {
    @Override
    public void applyResponse(Context ctx, DeviceUpdateResponse response) {
        CoreMetadata metadata = CoreMetadata.getInstance(ctx);
        if (StringUtils.isEmpty(metadata.getUserId())) {
            metadata.setUserId(response.user.getId());
        }
    }
}
