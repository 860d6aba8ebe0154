/*
 * Gives notifications a shared look: populate fills a builder with the app name as title and a
 * service message as body. It is final, so subclasses only supply the id and tag from
 * NotificationSpec.
 */
package com.garnenex.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.jalrorio.haslibjni.R;

public abstract class BaseNotification implements NotificationSpec {

    @Override
    public final void populate(Context context, NotificationCompat.Builder builder) {
        String appName = context.getString(R.string.app_name);
        // Every literal {app_name} in the message resource is replaced with the app name.
        String message = context.getString(com.garvimex.uscellular.android.R.string.foreground_service_notification_message).replace("{app_name}", context.getString(R.string.app_name));

        // Tapping the posted notification dismisses it.
        builder.setAutoCancel(true);
        builder.setSmallIcon(com.garvimex.uscellular.android.R.drawable.ic_tray);
        builder.setContentTitle(appName);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(appName)
                .bigText(message)
        );
    }

}
