/*
 * Describes one notification: an id and tag to post it under, and a method that fills its builder.
 */
package com.garnenex.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

public interface NotificationSpec {
    @NotificationId int getId();
    String getTag();
    void populate(Context context, NotificationCompat.Builder builder);
}
