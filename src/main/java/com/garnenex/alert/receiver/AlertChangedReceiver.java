package com.garnenex.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.common.helper.LogHelper;

/**
 * This class provides a receiver for GarviMex's actions of new/updated alerts and boot of device.
 * Once one of above actions is triggered, corresponding job of {@link AlertChangedJob} is scheduled
 * to inform user.
 */
public class AlertChangedReceiver extends BroadcastReceiver {

    private static final LogHelper logger = new LogHelper(AlertChangedReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the custom alert-changed action and boot completion schedule the job; any other
        // action falls through without scheduling. A null action would throw here, since equals is
        // called on it.
        if (intent.getAction().equals("com.garnenex.ALERT_CHANGED_EVENT") || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Create a job & schedule it
            AlertChangedJob.schedule();
            return;
        }

        // The message is built but never logged or thrown.
        String info = "AlertChangedReceiver triggered by intent with wrong action: " + intent
                .getAction();
    }

}
