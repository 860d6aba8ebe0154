package com.garvimex.alerts.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.job.PowerChangeJobScheduler;

/**
 * Hands each power connected or disconnected broadcast, with the time it arrived, to a power
 * change job.
 */
public class PowerChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || (!Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                && !Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))) {
            return;
        }
        new LogHelper(PowerChangeReceiver.class).info("Power change broadcast received");
        new PowerChangeJobScheduler().schedulePowerChangeJob(intent, System.currentTimeMillis());
    }
}
