/*
 * Picks how notification channels are set up from the platform level. On API 26 and up, Factory
 * returns the Oreo strategy, wired with preferences and the notification manager from the
 * application context. Below that it returns a strategy that does nothing. The package-private
 * constructors keep subclasses inside this package.
 */
package com.garnenex.notification.channel;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.garnenex.common.helper.PreferenceHelper;

public abstract class NotificationChannelStrategy {
    NotificationChannelStrategy() {
    }

    public abstract void migrate();
    public abstract void createAll();

    public static final class Factory {
        public static NotificationChannelStrategy create(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return new OreoNotificationChannelStrategy(
                        context,
                        new PreferenceHelper(context.getApplicationContext()),
                        (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)
                );
            } else {
                return new LegacyNotificationChannelStrategy();
            }
        }
    }
}
