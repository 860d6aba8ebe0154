/*
 * Creates and maintains the app's four notification channels on API 26 and up. migrate reads a
 * stored channel-set version, runs each versioned creator after it up to the target, then stores
 * the target, so each creator runs once per stored version. createAll creates nothing: it only
 * re-applies resource names to channels that already exist. Both use the context and notification
 * manager passed in by the factory.
 */
package com.garnenex.notification.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

@TargetApi(Build.VERSION_CODES.O)
public final class OreoNotificationChannelStrategy extends NotificationChannelStrategy {

    /**
     * Indexed by version, and entry 0 creates the initial channel set. migrate reads this array by
     * index, so the target version must stay below its length or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final ChannelCreator[] creators = new ChannelCreator[] {
            new ChannelCreator() {
                @Override public void create(Context context, NotificationManager notificationManager) {
                    createChannel(context, notificationManager, "alerts", R.string.notification_channel_alerts);
                    createChannel(context, notificationManager, "protection", R.string.notification_channel_protection);
                    createChannel(context, notificationManager, "support", R.string.notification_channel_support);
                    createChannel(context, notificationManager, "tips", R.string.notification_channel_tips);
                }

                private void createChannel(
                        Context context,
                        NotificationManager notificationManager,
                        @NotificationChannelId String channelId,
                        @StringRes int channelNameResId
                ) {
                    // Default importance, with lights and vibration on; the name is read from the
                    // resource at creation time.
                    NotificationChannel channel = new NotificationChannel(channelId, context.getString(channelNameResId), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    notificationManager.createNotificationChannel(channel);
                }
            }
    };

    private Context context;
    private PreferenceHelper preferences;
    private NotificationManager notificationManager;

    OreoNotificationChannelStrategy(Context context, PreferenceHelper preferenceHelper, NotificationManager notificationManager) {
        this.context = context;
        this.preferences = preferenceHelper;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void migrate() {
        // -1 means no version was stored yet. Example: with -1 stored and target 0, the loop runs
        // once for version 0; with 0 stored it runs zero times.
        int currentVersion = preferences.getInt("notification_channels_version", -1);
        int targetVersion = 0;

        for (int version = currentVersion + 1; version <= targetVersion; ++version) {
            creators[version].create(context, notificationManager);
        }

        // Written even when the loop ran zero times, so calling migrate again creates nothing new.
        preferences.setInt("notification_channels_version", targetVersion);
    }

    @Override
    public final void createAll() {
        // Re-saves names from the current resources; ids missing from the manager are skipped, not
        // created.
        renameChannel("alerts", R.string.notification_channel_alerts);
        renameChannel("protection", R.string.notification_channel_protection);
        renameChannel("support", R.string.notification_channel_support);
        renameChannel("tips", R.string.notification_channel_tips);
    }

    // Refreshes the display name of an already existing channel
    private void renameChannel(@NotificationChannelId String channelId, @StringRes int channelNameResId) {
        // getNotificationChannel returns null for an id that was never created; only a present
        // channel is renamed.
        Maybe<NotificationChannel> channelMaybe = Maybe.just(notificationManager.getNotificationChannel(channelId));

        if (channelMaybe.hasValue()) {
            channelMaybe.getValue().setName(context.getString(channelNameResId));
            // Creating a channel with an existing id updates its name instead of adding a second
            // channel.
            notificationManager.createNotificationChannel(channelMaybe.getValue());
        }
    }

    /**
     * One step of the channel migration, run with the strategy's context and manager.
     */
    private interface ChannelCreator {
        void create(Context context, NotificationManager notificationManager);
    }
}
