/*
 * After a successful device update, clears the check-in failure count and records the time of the
 * success in CoreMetadata.
 */
package com.garnenex.base.checkin;

import android.content.Context;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

public final class CheckinSuccessRecorder extends ActionCallback {
    @Override
    public final void applyResponse(final Context context,
            final DeviceUpdateResponse deviceUpdateResponse) {
        // Resetting to 0 restarts the count that CheckinFailureRecorder increments.
        CoreMetadata.getInstance(context).setCheckinFailures(0);
        CoreMetadata.getInstance(context).setLastSuccessfulCheckin(System.currentTimeMillis());
    }
}
