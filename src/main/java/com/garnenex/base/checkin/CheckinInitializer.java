/*
 * Starts check-in work by running the daily update job immediately, then scheduling the
 * half-hourly job and the battery-life monitor.
 */
package com.garnenex.base.checkin;

import android.content.Context;

import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.base.job.HalfHourlyJob;
import com.garnenex.batteryboost.job.BatteryLifeMonitorJob;

public final class CheckinInitializer {

    public static void initialize(final Context context) {
        DailyUpdateJob.runNow(context);
        HalfHourlyJob.schedule();
        BatteryLifeMonitorJob.scheduleMonitor();
    }
}
