/*
 * Describes the ongoing, maximum-priority notification shown while the alarm sounds. Its text is
 * the current local time, tapping it opens the alert activity, and a turn-off action broadcasts
 * the silence action that AudioAlertService listens for.
 */
package com.garnenex.dm.alert.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnenex.common.util.TimeUtils;
import com.garnenex.dm.ui.activity.AudioAlertActivity;
import com.garnenex.notification.NotificationSpec;
import com.garvimex.uscellular.android.R;

public final class AudioAlertNotification implements NotificationSpec {

    @Override
    public final void populate(Context context, NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.ic_tray);
        // Ongoing and not auto-cancelled, so the user cannot dismiss it while the alarm runs.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentTitle(context.getString(R.string.locate_alert_title));
        // Formatted once when the notification is built, so it shows when the alarm started rather
        // than updating.
        String contentText = TimeUtils.getLocalFormatted(System.currentTimeMillis(), context.getString(R.string.date_time_long_format_string));
        builder.setContentText(contentText);

        /* Set intent to start AudioAlertActivity */
        PendingIntent pi =
                PendingIntent.getActivity(context, 15000,
                        new Intent(context, AudioAlertActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The activity intent and the silence broadcast both use request code 15000, the same
        // value that getId returns, and both are immutable.
        builder.setContentIntent(pi);

        /* Add "turn off" action */
        PendingIntent piSilence =
                PendingIntent.getBroadcast(context, 15000,
                        new Intent("com.garnenex.ACTION_SILENCE").setPackage(context.getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE);
        // The action's broadcast is limited to this package, so only receivers in this app get it.
        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_action_close,
                context.getString(R.string.locate_alert_button), piSilence).build());
    }

    @Override
    public final int getId() {
        // Also used by AudioAlertService as the foreground notification id.
        return 15000;
    }

    @Override
    public final String getTag() {
        return "protection";
    }
}
