package com.garnenex.alert.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnenex.notification.NotificationSpec;
import com.garnenex.setting.AppSettings;
import com.garvimex.alerts.Alert;
import com.garvimex.uscellular.android.R;

import java.util.List;

/**
 * The tray notification for the alerts the SDK notified: the newest one's title and message, or
 * the count when there are several. Id 0, so each update replaces the one showing.
 */
public final class AlertNotification implements NotificationSpec {
    private final List<Alert> alerts;

    public AlertNotification(List<Alert> alerts) {
        this.alerts = alerts;
    }

    @Override
    public final void populate(Context context, NotificationCompat.Builder builder) {
        final String title;
        final String text;
        if (alerts.size() == 1) {
            title = alerts.get(0).getTitle();
            text = alerts.get(0).getMessage();
        } else {
            title = context.getString(R.string.alert_notification_title);
            text = context.getString(R.string.alert_notification_message).replace("{count}", String.valueOf(alerts.size()));
        }

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning);
        builder.setAutoCancel(true);
        builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));

        // Opens the home screen, where the alerts are shown.
        Intent home = new Intent(context, AppSettings.getHomeActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(context, getId(), home, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final String getTag() {
        return "alerts";
    }
}
