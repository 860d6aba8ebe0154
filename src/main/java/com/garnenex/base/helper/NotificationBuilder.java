package com.garnenex.base.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.garnenex.base.receiver.AlarmReceiver;
import com.garnenex.notification.NotificationSpec;

/**
 * Builds, posts and cancels the app's notifications. A spec names its channel by its tag and
 * fills in the content; the spec's id identifies the posted notification.
 */
public class NotificationBuilder {
    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Notification build(NotificationSpec spec) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, spec.getTag());
        spec.populate(context, builder);
        return builder.build();
    }

    public void show(NotificationSpec spec) {
        NotificationManagerCompat.from(context).notify(spec.getId(), build(spec));
    }

    /**
     * Posts a Mixpanel push notification.
     */
    public void show(com.mixpanel.android.mpmetrics.MixpanelPushNotification push) {
        NotificationManagerCompat.from(context).notify(push.getNotificationId(), push.createNotification());
    }

    public void post(NotificationSpec spec) {
        show(spec);
    }

    public void cancel(int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public void cancelAll() {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * Sets an alarm, one day from now, on the app's alarm receiver under the given request code; a
     * later call with the same code replaces the earlier alarm.
     */
    public void scheduleAlarm(int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm);
    }
}
