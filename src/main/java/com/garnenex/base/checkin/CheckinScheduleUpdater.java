/*
 * Copies the check-in period and check-in time from a device update response into CoreMetadata.
 * When the response leaves a field null, the stored value is kept.
 */
package com.garnenex.base.checkin;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

public final class CheckinScheduleUpdater extends ActionCallback {
    @Override
    public final void applyResponse(final Context context, final DeviceUpdateResponse update) {
        CoreMetadata coreMetadata = CoreMetadata.getInstance(context);

        if (update.checkinPeriod != null) {
            coreMetadata.setCheckinPeriod(update.checkinPeriod);
        }

        // When a value is present, the 1000L makes the product a long, so 3600 is stored as
        // 3600000.
        if (update.checkinTime != null) {
            // server sends seconds, stored as milliseconds
            coreMetadata.setCheckinTime(update.checkinTime * 1000L);
        }
    }
}
