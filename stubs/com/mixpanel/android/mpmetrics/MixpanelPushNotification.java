// Stand-in for Mixpanel's MixpanelPushNotification (com.mixpanel.android.mpmetrics; the code reaches it
// under an obfuscated name and constructor), which no registry here serves: turns a Mixpanel push into an
// Android notification.
package com.mixpanel.android.mpmetrics;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MixpanelPushNotification {
    private final MixpanelNotificationData data;
    private final NotificationContext holder;
    private final long when;

    public MixpanelPushNotification(MixpanelNotificationData data, NotificationContext holder, Object unused) {
        this.data = data;
        this.holder = holder;
        this.when = System.currentTimeMillis();
    }

    /** The notification: title and text of the push; a tap opens its link, or else the app. */
    public Notification createNotification() {
        Context context = holder.context;
        Intent tap = data.link != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(data.link))
                : context.getPackageManager().getLaunchIntentForPackage(data.packageName);
        if (tap == null) {
            tap = new Intent();
        }
        PendingIntent content = PendingIntent.getActivity(context, getNotificationId(), tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context)
                .setSmallIcon(data.icon)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setStyle(new Notification.BigTextStyle().bigText(data.message))
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(content)
                .build();
    }

    /** The notification id: one per push, from the time it came in. */
    public int getNotificationId() {
        return (int) when;
    }
}
