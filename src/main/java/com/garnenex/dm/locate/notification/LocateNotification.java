/*
 * Builds the tray notification shown while remote location tracking runs. It supplies a fixed id
 * and tag and fills a NotificationCompat builder with an icon, plus a title and text taken from
 * string resources.
 */
package com.garnenex.dm.locate.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.garnenex.notification.NotificationSpec;
import com.garvimex.uscellular.android.R;

public final class LocateNotification implements NotificationSpec {
    public LocateNotification() {
    }

    @Override
    public final int getId() {
        // RemoteConnectionService passes this id to startForeground, so it identifies the
        // service's foreground notification.
        return 16000;
    }

    @Override
    public final String getTag() {
        return "protection";
    }

    @Override
    public final void populate(Context context, NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.ic_tray);
        builder.setAutoCancel(false);
        // Ongoing, with auto-cancel off, means the user cannot swipe or tap the notification away
        // while tracking runs.
        builder.setOngoing(true);
        builder.setContentTitle(context.getString(R.string.lost_device_locate));
        builder.setContentText(context.getString(R.string.lost_device_remote_connection));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
    }
}
