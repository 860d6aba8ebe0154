package com.garnenex.base.sync.handler;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.CallCenterTimeDao;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

/**
 * Stores the call center's opening hours a device update sends.
 */
public final class OpenHoursHandler extends ActionCallback {

    public OpenHoursHandler() {
    }

    @Override
    public void applyResponse(Context context, DeviceUpdateResponse response) {
        if (response.openHours == null || response.openHours.isEmpty()) {
            return;
        }
        CallCenterTimeDao dao = CoreDatabase.getInstance(context).getCallCenterTimeDao();
        if (dao != null) {
            dao.updateTime(response.openHours);
        }
    }
}
