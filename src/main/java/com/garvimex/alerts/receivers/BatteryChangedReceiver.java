/*
 * Throttles battery-change broadcasts and passes each accepted one to background work that saves
 * the intent to a cache file and schedules a job named after that file. Within ten seconds of the
 * last accepted broadcast, a new one passes only if its battery level or charger differs from the
 * stored info. Each accepted broadcast calls goAsync so the receiver outlives onReceive, and the
 * background task finishes the pending result once writing and scheduling are done. The timing and
 * last-info fields belong to the receiver instance.
 */
package com.garvimex.alerts.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.job.BatteryChangedJobScheduler;
import com.garvimex.base.device.IntentFileReader;

import java.io.File;

public class BatteryChangedReceiver extends BroadcastReceiver {
    /**
     * 10 * 1000 = 10,000 ms, the window after an accepted broadcast in which repeats are filtered.
     */
    public static final long CHECK_INTERVAL_MILLIS = 10 * 1000;
    BatteryInfo lastBatteryInfo = null;
    /**
     * Starting at 0 means the first broadcast is never inside the window, because the current time
     * is always later than 0.
     */
    long nextCheckMillis = 0;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final long timestamp = System.currentTimeMillis();
        LogHelper logHelper = new LogHelper(BatteryChangedReceiver.class);
        logHelper.info("Battery changed broadcast received");
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // within the check interval, only react when level or charger changed
            if (timestamp < nextCheckMillis) {
                BatteryInfo currentInfo = new BatteryDataProvider(context, intent, timestamp).getCurrentBatteryInfo();
                // If the current info is null, the broadcast is dropped. If no earlier info is
                // stored, the broadcast passes.
                if (currentInfo == null || (lastBatteryInfo != null &&
                        lastBatteryInfo.getLevel() == currentInfo.getLevel() &&
                        lastBatteryInfo.getCharger() == currentInfo.getCharger())) {
                    return;
                } else {
                    lastBatteryInfo = currentInfo;
                }
            }
            // For example, a broadcast accepted at t=1000 sets the next check to 11000. One at
            // t=5000 with the same level and charger is dropped. One at t=12000 is accepted
            // without comparing.
            nextCheckMillis = timestamp + CHECK_INTERVAL_MILLIS;
            logHelper.info("enqueueing battery changed work");     //NON-NLS
            // The returned result must be finished, or the broadcast stays pending. The finally
            // block in the task finishes it.
            final PendingResult pendingResult = goAsync();
            new ParallelAsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    // params[0] is the single BatteryChangedArgs passed to executeInParallel
                    // below.
                    BatteryChangedArgs args = (BatteryChangedArgs) params[0];
                    BatteryChangedJobScheduler scheduler = new BatteryChangedJobScheduler();
                    try {
                        new IntentFileReader().writeIntent(args.intent, args.cacheFile);
                        // The job gets only the file name. The name is the fixed prefix plus the
                        // broadcast timestamp, so the job can locate the saved intent in the cache
                        // directory.
                        scheduler.scheduleBatteryChangedJob(args.timestamp, args.cacheFile.getName());
                    } finally {
                        // Runs even if saving or scheduling throws, so the pending result is
                        // always finished.
                        args.result.finish();
                    }
                    return null;
                }
            }.executeInParallel(new BatteryChangedArgs[]{new BatteryChangedArgs(pendingResult, intent,
                    new File(context.getCacheDir(), "batteryChangedIntentParcel".concat(String.valueOf(timestamp))),
                    timestamp)});
        }

    }

    /**
     * Holds the pending result, intent, target file and timestamp, so the background task receives
     * them through its params array.
     */
    private static final class BatteryChangedArgs {
        BatteryChangedArgs(BroadcastReceiver.PendingResult result, Intent intent, File cacheFile, long timestamp) {
            this.result = result;
            this.intent = intent;
            this.cacheFile = cacheFile;
            this.timestamp = timestamp;
        }

        BroadcastReceiver.PendingResult result;
        Intent intent;
        File cacheFile;
        long timestamp;
    }
}
