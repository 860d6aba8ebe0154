/*
 * Builds the ongoing support notification for a share session through the NotificationSpec calls
 * populate, getTag and getId. populate reads the state held in the object, and setState changes it
 * for the next call. For connected and streaming states it sets the title, text and tap intent,
 * and while streaming it adds a Pause or Resume broadcast plus an End Session action, then keeps
 * the built Notification. For NETWORK_ERROR it swaps in the error text but copies the tap intent
 * and actions from that kept notification. The tap opens ScreenShareActivity or
 * CameraStreamingActivity, chosen by share type.
 */
package com.garnenex.screenshare.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.notification.NotificationSpec;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.ui.activity.CameraStreamingActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareActivity;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.uscellular.android.R;

public final class ScreenShareNotification implements NotificationSpec {
    /**
     * ExtraSessionStatus is also the key ScreenShareLauncher uses for the service intent.
     * ActionPause and ActionResume are broadcast actions, while ActionEndSession is used as a
     * boolean extra key.
     */
    public static String ExtraSessionStatus = "extra_session_status";
    public static String ActionPause = "screen_share_notification_action_pause";
    public static String ActionResume = "screen_share_notification_action_resume";
    public static String ActionEndSession = "screen_share_end_session";
    public static String ExtraIsFromNotification = "extra_is_from_notification";

    /**
     * The last notification this object built. applyNetworkError reads its content intent and
     * actions.
     */
    private Notification notification;
    private Context context;
    private AndroidVersion androidVersion;
    private ShareSession.ShareType shareType;
    private ConnectionState state;

    public ScreenShareNotification(Context context, ShareSession.ShareType shareType, ConnectionState state) {
        this.context = context;
        this.androidVersion = new AndroidVersion();
        this.shareType = shareType;
        this.state = state;
    }

    @Override
    public void populate(Context context, NotificationCompat.Builder builder) {
        NotificationCompat.Action action;

        // States not listed, such as CONNECTING or DISCONNECTED, fall through without touching the
        // builder or the kept notification.
        switch (state) {
            case NETWORK_ERROR:
                applyNetworkError(builder);
                break;
            case CONNECTED:
            case WAITING_FOR_TECHNICIAN:
            case DISPLAY_STREAMING_STARTED:
            case DISPLAY_STREAMING_PAUSED:
            case DISPLAY_STREAMING_RESUMED:
            case CAMERA_STREAMING_STARTED:
            case CAMERA_STREAMING_PAUSED:
            case CAMERA_STREAMING_RESUMED:
                ConnectionState connectionState = state;

                builder
                        .setContentTitle(getTitle(connectionState))
                        .setContentText(getContentText(connectionState))
                        .setSmallIcon(R.drawable.ic_tray)
                        .setContentIntent(createContentIntent(connectionState, false))
                        .setColor(ActivityHelper.getThemeColor(this.context.getApplicationContext()))
                        .setAutoCancel(false)
                        .setOngoing(true);

                PendingIntent pendingIntent;

                // For example, DISPLAY_STREAMING_PAUSED gets Resume, CAMERA_STREAMING_STARTED gets
                // Pause, and CONNECTED or WAITING_FOR_TECHNICIAN get no action, so they carry only
                // the tap intent.
                switch (connectionState) {

                    case DISPLAY_STREAMING_STARTED:
                    case DISPLAY_STREAMING_RESUMED:
                    case CAMERA_STREAMING_STARTED:
                    case CAMERA_STREAMING_RESUMED:
                        Intent intentPause = new Intent();
                        intentPause.setAction(ActionPause);
                        // The broadcast intent carries only an action. Pause and Resume differ by
                        // action, so they are distinct pending intents even though both use
                        // request code 0.
                        pendingIntent =
                                PendingIntent.getBroadcast(this.context, 0, intentPause, 0);
                        action = new NotificationCompat.Action.Builder(
                                R.drawable.ic_tray,
                                this.context.getString(R.string.screen_share_pause),
                                pendingIntent)
                                .build();
                        break;
                    case DISPLAY_STREAMING_PAUSED:
                    case CAMERA_STREAMING_PAUSED:
                        Intent intentResume = new Intent();
                        intentResume.setAction(ActionResume);
                        pendingIntent =
                                PendingIntent.getBroadcast(this.context, 0, intentResume, 0);
                        action = new NotificationCompat.Action.Builder(
                                R.drawable.ic_tray,
                                this.context.getString(R.string.screen_share_resume),
                                pendingIntent)
                                .build();
                        break;
                    default:
                        action = null;
                        break;
                }

                // End Session is added only next to Pause or Resume. It opens the same screen as the
                // content intent, with the ActionEndSession extra.
                if (action != null) {
                    builder.addAction(action);
                    builder.addAction(new NotificationCompat.Action.Builder(
                            R.drawable.ic_tray,
                            this.context.getString(R.string.screen_share_end_session),
                            createContentIntent(connectionState, true))
                            .build()).build();
                }

                // Kept so that a later NETWORK_ERROR populate can reuse this notification's tap
                // intent and actions.
                notification = builder.build();
                break;
        }
    }

    /**
     * Only stores the state; nothing is rebuilt until populate runs again.
     */
    public void setState(ConnectionState state) {
        this.state = state;
    }

    // Reuses the content intent and actions of the previously built notification
    @SuppressLint("NewApi")
    private void applyNetworkError(NotificationCompat.Builder builder) {
        ConnectionState connectionState = ConnectionState.NETWORK_ERROR;

        builder.setContentTitle(getTitle(connectionState))
                .setContentText(getContentText(connectionState))
                .setSmallIcon(R.drawable.ic_tray)
                .setContentIntent(notification.contentIntent)
                .setColor(ActivityHelper.getThemeColor(this.context.getApplicationContext()))
                .setAutoCancel(false)
                .setOngoing(true);

        // Notification.actions exists from KitKat on, which is why NewApi is suppressed on this
        // method. A notification built for CONNECTED has null actions, so nothing is copied.
        if (androidVersion.isGreaterThanOrEqualToKitkat()) {
            for (int i = 0; notification.actions != null && i < notification.actions.length; i++) {
                Notification.Action action = notification.actions[i];
                builder.addAction(new NotificationCompat.Action.Builder(
                        action.icon,
                        action.title,
                        action.actionIntent)
                        .build());
            }
        }

        notification = builder.build();
    }

    private String getTitle(ConnectionState connectionState) {
        String title = "";

        // Lack of network overrides the state, so DISPLAY_STREAMING_STARTED with no network still
        // gets the lost-connection title.
        if (!NetworkChecker.isNetworkAvailable(this.context)){
            title = this.context.getString(R.string.screen_share_session_lost_connection);
        } else {
            switch (connectionState) {
                case DISPLAY_STREAMING_STARTED:
                case DISPLAY_STREAMING_PAUSED:
                case DISPLAY_STREAMING_RESUMED:
                    title = this.context.getString(R.string.screen_share_activated);
                    break;
                case CAMERA_STREAMING_STARTED:
                case CAMERA_STREAMING_PAUSED:
                case CAMERA_STREAMING_RESUMED:
                    title = this.context.getString(R.string.camera_streaming_activated);
                    break;
                case CONNECTED:
                case WAITING_FOR_TECHNICIAN:
                case CONNECTING:
                    // Connected, waiting and connecting states share one title string.
                    title = this.context.getString(R.string.screen_share_banner_message_analyst_paused_state);
                    break;
                case NETWORK_ERROR:
                    title = this.context.getString(R.string.screen_share_session_lost_connection);
                    break;
                default:
                    title = this.context.getString(R.string.screen_share_waiting_for_analyst);
                    break;
            }
        }

        return title;
    }

    /**
     * Every state, listed or default, yields screen_share_notification_content.
     */
    private String getContentText(ConnectionState connectionState) {
        String text = "";

        switch (connectionState) {
            case DISPLAY_STREAMING_STARTED:
            case DISPLAY_STREAMING_PAUSED:
            case DISPLAY_STREAMING_RESUMED:
            case CAMERA_STREAMING_STARTED:
            case CAMERA_STREAMING_PAUSED:
            case CAMERA_STREAMING_RESUMED:
            case CONNECTED:
            case CONNECTING:
            case WAITING_FOR_TECHNICIAN:
                text = this.context.getString(R.string.screen_share_notification_content);
                break;
            default:
                text = this.context.getString(R.string.screen_share_notification_content);
                break;
        }

        return text;
    }

    private PendingIntent createContentIntent(ConnectionState connectionState, boolean endSession) {
        Intent resultIntent = null;
        // A null or UNKNOWN share type matches neither branch and falls back to
        // ScreenShareActivity below.
        if (isDeviceOrAppSharing()) {
            resultIntent = new Intent(this.context, ScreenShareActivity.class);
        } else if (isCameraStreaming()) {
            resultIntent = new Intent(this.context, CameraStreamingActivity.class);
        }

        if (resultIntent == null) {
            resultIntent = new Intent(this.context, ScreenShareActivity.class);
        }

        // Tells the activity that it was opened from the notification, which state was current
        // when the notification was built, and whether End Session was pressed.
        resultIntent.putExtra(ExtraIsFromNotification, true);
        resultIntent.putExtra(ExtraSessionStatus, connectionState);
        resultIntent.putExtra(ActionEndSession, endSession);

        // One request code for the content intent and one for End Session; with FLAG_UPDATE_CURRENT
        // each call overwrites the extras of its own pending intent only.
        return PendingIntent.getActivity(
                this.context,
                endSession ? 1 : 0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Tag and id together identify the notification, so posting it again with the same pair
     * replaces the earlier one instead of adding another.
     */
    @Override
    public String getTag() {
        return "support";
    }

    @Override
    public int getId() {
        return 12345;
    }

    private boolean isDeviceOrAppSharing() {
        return shareType != null &&
                (shareType == ShareSession.ShareType.DEVICE_SCREEN_SHARING |
                        shareType == ShareSession.ShareType.APP_SCREEN_SHARING);
    }

    private boolean isCameraStreaming() {
        return shareType != null &&
                (shareType == ShareSession.ShareType.CAMERA_STREAMING);
    }
}
