/*
 * Holds a process-wide flag that TipJob checks before posting a tip notification. The instance
 * methods turn it on and off, and scheduleRecheck asks a NotificationBuilder to schedule an alarm
 * with a fixed value.
 */
package com.garnenex.tips.service;

import android.content.Context;

import com.garnenex.base.helper.NotificationBuilder;

public final class TipSuppressor {
    /**
     * Static, so a suppress call on one instance is seen by isSuppressed on every other instance,
     * including the one TipJob creates.
     */
    private static boolean suppressed;
    private NotificationBuilder alarms;

    public TipSuppressor(Context context) {
        this(new NotificationBuilder(context));
    }

    private TipSuppressor(NotificationBuilder alarmManager) {
        this.alarms = alarmManager;
    }

    public synchronized void resume() {
        suppressed = false;
    }

    public synchronized void suppress() {
        suppressed = true;
    }

    public synchronized boolean isSuppressed() {
        return suppressed;
    }

    public void scheduleRecheck() {
        alarms.scheduleAlarm(9000);
    }

}
