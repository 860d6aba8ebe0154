/*
 * Tracks whether the device is charging from power connect and disconnect broadcasts, and restarts
 * a failed backup when power is plugged in. isCharging reads the current battery status once from
 * the sticky battery broadcast and answers from the cached flag after that.
 */
package com.jalrorio.mobilemagnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

public class PowerConnectionReceiver extends BroadcastReceiver{

    private static boolean charging = false;
    private static boolean chargingKnown = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        // The previous value lets only a change from not charging to charging trigger a restart,
        // so a repeated connect broadcast does nothing.
        boolean prevCharging = charging;
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {

            charging = true;
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            charging = false;
        }

        Log.d("PowerConnectionReceiver", "in onReceiver of PowerConnectionReceiver with isCharging " + charging);

        if (!prevCharging && charging == true) {
            ContentTypeUtils.restartFailedBackup(context);
        }

    }

    public static boolean isCharging(Context context) {

        // Once known, the value is kept up to date by onReceive instead of being read again.
        if (chargingKnown) {
            return charging;
        }

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver just returns the current sticky battery intent, without
        // registering anything.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, ifilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both charging and full count as charging; a missing status (-1) counts as not charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        Log.d("PowerConnectionReceiver", "initializing with isCharging = " +charging);
        chargingKnown = true;
        return charging;
    }
}
