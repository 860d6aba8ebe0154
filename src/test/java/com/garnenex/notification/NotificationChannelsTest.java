package com.garnenex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.garnenex.notification.channel.NotificationChannelStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's notification channels: made once by the migration, renamed (not remade) afterwards. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    @Test
    public void migrationMakesTheChannelsOnceAndCreateAllOnlyRenamesThem() {
        NotificationChannelStrategy.Factory.create(context).migrate();

        assertEquals(4, manager.getNotificationChannels().size());
        NotificationChannel alerts = manager.getNotificationChannel("alerts");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, alerts.getImportance());
        assertEquals(context.getString(com.garvimex.uscellular.android.R.string.notification_channel_alerts), alerts.getName().toString());

        // A channel the user deleted is not made again by a later start at the same version.
        manager.deleteNotificationChannel("tips");
        NotificationChannelStrategy.Factory.create(context).migrate();
        NotificationChannelStrategy.Factory.create(context).createAll();
        assertNull(manager.getNotificationChannel("tips"));
        assertEquals(3, manager.getNotificationChannels().size());
    }
}
