/*
 * Schedules DevicePowerJob only when the received intent's action is boot completed; every other
 * action is ignored. The post-boot setup itself happens in the job, not in the receiver.
 */
package com.garnenex.dm.receiver;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.receiver.RegisteredReceiver;
import com.garnenex.dm.service.DevicePowerJob;

public class DevicePowerReceiver extends RegisteredReceiver {

    @Override
    public final void onRegisteredReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            DevicePowerJob.schedule();
        }
    }

}
