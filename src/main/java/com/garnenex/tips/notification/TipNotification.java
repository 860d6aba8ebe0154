/*
 * Builds the daily tip notification on a NotificationCompat builder: a fixed header as title, the
 * tip's title as both the collapsed text and the expanded big text, and an action that opens the
 * schedule dialog. Tapping opens the home activity with the help destination, and dismissing sends
 * a broadcast to DailyTipNotificationDismissedReceiver. The tap and dismiss intents carry the same
 * tip extras from createExtras. Id 9000 and tag "tips" together identify the notification.
 */
package com.garnenex.tips.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.garnenex.home.help.ui.view.HelpNavigationItemDestinationViewImpl;
import com.garnenex.notification.NotificationSpec;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.notification.activity.TipScheduleNotificationDialogActivity;
import com.garvimex.uscellular.android.R;

public final class TipNotification implements NotificationSpec {
    private DeviceTip tip;

    /**
     * Constructs a notification spec from a tip.
     *
     * @param tip the tip to show in the notification
     */
    public TipNotification(DeviceTip tip) {
        this.tip = tip;
    }

    @Override
    public final void populate(Context context, NotificationCompat.Builder builder) {
        final String title = context.getString(R.string.new_tip_notification_header);

        builder.setContentTitle(title);
        builder.setContentText(tip.getTitle());
        builder.setSmallIcon(R.drawable.ic_tray);
        builder.setAutoCancel(true);

        NotificationCompat.BigTextStyle bigNotificationFormat =
                new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(tip.getTitle());
        builder.setStyle(bigNotificationFormat);

        Intent scheduleDialog = new Intent(context,
                TipScheduleNotificationDialogActivity.class);

        // All three PendingIntents here use request code 9000, but each targets a different
        // component, so they do not replace one another. FLAG_CANCEL_CURRENT drops an earlier
        // matching PendingIntent so that the extras always belong to the current tip.
        PendingIntent scheduleIntent = PendingIntent.getActivity(context, 9000, scheduleDialog,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Action scheduleAction =
                new NotificationCompat.Action(R.drawable.ic_action_settings,
                        context.getString(R.string.tips_schedule_configure), scheduleIntent);

        builder.addAction(scheduleAction);

        // The home activity receives the help destination's class name under "showFragment", plus
        // the tip extras.
        Intent dailyTipsIntent = new Intent(context, AppSettings.getHomeActivity())
                .putExtra("showFragment",
                        HelpNavigationItemDestinationViewImpl.class.getName())
                .putExtras(createExtras());

        PendingIntent showTips = PendingIntent.getActivity(context, 9000, dailyTipsIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(showTips);

        Intent intent = new Intent(context, DailyTipNotificationDismissedReceiver.class);
        intent.putExtras(createExtras());

        // The receiver reads tip_id and tip_title from these extras. It falls back to 0 and a
        // placeholder title when either is missing.
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, 9000, intent,
                PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * A fresh Bundle is built for each call. Its tip_id and tip_title keys must match the keys
     * DailyTipNotificationDismissedReceiver reads.
     */
    private Bundle createExtras() {
        Bundle extras = new Bundle();
        extras.putLong("tip_id", tip.getTipId());
        extras.putString("tipped_touched", "TRUE");
        extras.putString("tip_title", tip.getTitle());
        return extras;
    }

    @Override
    public final int getId() {
        return 9000;
    }

    @Override
    public final String getTag() {
        return "tips";
    }
}
