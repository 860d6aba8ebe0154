package com.garnenex.alert.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Announces that the alerts changed, the way the SDK does after an update, so the receivers
 * registered for alert updates refresh.
 */
public final class AlertEventLogger {
    public static final String ALERT_CHANGED_EVENT = "com.garnenex.ALERT_CHANGED_EVENT";

    private AlertEventLogger() {
    }

    public static void broadcastAlertChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ALERT_CHANGED_EVENT));
    }
}
