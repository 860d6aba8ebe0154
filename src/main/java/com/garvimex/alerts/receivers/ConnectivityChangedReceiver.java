package com.garvimex.alerts.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.job.ConnectivityChangedJobScheduler;

/**
 * Hands each connectivity change broadcast, with the time it arrived, to a connectivity changed
 * job.
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        new LogHelper(ConnectivityChangedReceiver.class).info("Connectivity changed broadcast received");
        new ConnectivityChangedJobScheduler().scheduleConnectivityChangedJob(intent, System.currentTimeMillis());
    }
}
