/*
 * Responds to each received broadcast by queueing a one-off battery-life sample through
 * BatteryLifeMonitorJob's backoff scheduler.
 */
package com.garnenex.batteryboost.receiver;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.receiver.RegisteredReceiver;
import com.garnenex.batteryboost.job.BatteryLifeMonitorJob;

public class BatteryLifeSnapshotReceiver extends RegisteredReceiver {
    @Override
    public final void onRegisteredReceive(Context context, Intent intent) {
        BatteryLifeMonitorJob.scheduleMonitorWithBackoff();
    }
}
