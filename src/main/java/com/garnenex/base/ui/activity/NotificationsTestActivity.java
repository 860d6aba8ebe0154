package com.garnenex.base.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.garvimex.uscellular.android.R;

/**
 * Developer screen that posts a test notification, to check how the device shows the app's
 * notifications.
 */
public class NotificationsTestActivity extends AbstractPreferenceActivity
{
    private static final String CHANNEL_ID = "developer_test";
    private static final int NOTIFICATION_ID = 0x7e57;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_developer_notifications);

        findPreference("post_test_notification").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                postTestNotification();
                return true;
            }
        });
    }

    private void postTestNotification()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.developer_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_action_alert)
                        .setContentTitle(getString(R.string.developer_notifications_test_title))
                        .setContentText(getString(R.string.developer_notifications_test_text))
                        .setAutoCancel(true)
                        .build());
    }
}
