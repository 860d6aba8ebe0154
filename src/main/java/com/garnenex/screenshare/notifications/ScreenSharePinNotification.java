/*
 * Builds a high-priority prompt whose tap opens ScreenSharePINActivity with the share type's
 * string value under the "type" extra. Camera streaming gets its own title, and every other type
 * gets the device-share title. Its tag and id differ from the support notification's, so the two
 * are shown separately.
 */
package com.garnenex.screenshare.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.notification.NotificationSpec;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.ui.activity.ScreenSharePINActivity;
import com.garvimex.uscellular.android.R;

public final class ScreenSharePinNotification implements NotificationSpec {
    private Context context;
    private ShareSession.ShareType shareType;

    public ScreenSharePinNotification(Context context, ShareSession.ShareType shareType) {
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void populate(Context context, NotificationCompat.Builder builder) {
        String contentTitle;

        // shareType must be non-null, because the content intent below calls getValue on it.
        if (shareType == ShareSession.ShareType.CAMERA_STREAMING) {
            contentTitle = this.context.getString(R.string.screen_share_init_notification_camera_share_title);
        } else {
            contentTitle = this.context.getString(R.string.screen_share_init_notification_device_share_title);
        }

        builder.setContentTitle(contentTitle)
                .setContentText(this.context.getString(R.string.screen_share_init_notification_content))
                .setSmallIcon(R.drawable.ic_tray)
                .setContentIntent(PendingIntent.getActivity(this.context, 0,
                        new Intent(this.context, ScreenSharePINActivity.class).putExtra("type", shareType.getValue()),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setColor(ActivityHelper.getThemeColor(context.getApplicationContext()))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(new long[0])
                .setOngoing(true)
                .build();
    }

    @Override
    public String getTag() {
        return "protection";
    }

    @Override
    public int getId() {
        return 98765;
    }
}
