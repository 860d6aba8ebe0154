package com.garnenex.tips.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.tips.analytics.TipAnalytics;

/*
 * Receives a broadcast when the daily tip notification is dismissed without being opened, and
 * tracks the dismissal.
 */
public class DailyTipNotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TipAnalytics tipAnalytics = new TipAnalytics(context);
        // A missing "tip_id" extra is tracked as id 0 and cannot be told apart from a tip whose id
        // is 0.
        long tipId = intent.getLongExtra("tip_id", 0);
        String tipTitle = intent.getStringExtra("tip_title");
        // The title is null when the extra is absent, so a fixed placeholder is tracked in its
        // place.
        if (tipTitle == null) {
            tipTitle = "Tip title not found";
        }
        tipAnalytics.trackNotificationDismissed(tipId, tipTitle);
    }
}
