/*
 * Schedules a repeating wake-up alarm that delivers an intent with the SERVICE_PING action to the
 * given service class. The constructor builds one PendingIntent, and start() and stop() both use
 * it, so stop() cancels exactly what start() scheduled.
 */
package com.garnenex.base.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PingAlarmScheduler
{
    private Class serviceClass;
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public PingAlarmScheduler(Context context, Class<? extends Service> serviceClass)
    {
        this.context = context;
        this.serviceClass = serviceClass;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent();
        intent.setClass(this.context, this.serviceClass);
        intent.setAction("com.garnenex.SERVICE_PING");

        // From Android O on, the alarm starts the service as a foreground service, so the service
        // must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.pendingIntent = PendingIntent.getForegroundService(this.context, 0, intent, 0);
        } else {
            this.pendingIntent = PendingIntent.getService(this.context, 0, intent, 0);
        }
    }

    public final synchronized void start()
    {
        // Cancelling first clears any earlier schedule for the same PendingIntent. A trigger time
        // of 5000 ms after the epoch is already past, so the first alarm fires at once and then
        // repeats about every 60000 ms.
        this.alarmManager.cancel(this.pendingIntent);
        this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 5000L, 60000L, this.pendingIntent);
    }

    public final synchronized void stop()
    {
        this.alarmManager.cancel(this.pendingIntent);
    }
}
