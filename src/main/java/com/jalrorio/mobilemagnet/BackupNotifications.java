/*
 * Posts and updates the status bar notifications for backup and restore, all on the low-importance
 * "hl_channel" channel, which is created first on Android O and later. Each id has one role: 1 is
 * the working/progress notification, 2 the backup retry, 3 the backup status and 4 the settings
 * prompt. cancelNotifications clears 1, 2 and 3 only. The static builder holds whichever
 * notification was built last. updateProgressNotification and the restore branch of
 * showRetryNotification change that builder in place and post it under id 1, so they expect
 * showWorkingNotification to have run first.
 */
package com.jalrorio.mobilemagnet;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds and posts the status bar notifications for the backup and restore processes.
 */
public class BackupNotifications {
  /**
   * Every show method replaces this builder and the update paths modify it, so an earlier
   * builder's settings do not carry over once a new show call runs.
   */
  private static NotificationCompat.Builder builder;
  /**
   * Last notification built by showWorkingNotification or showBackupStatusNotification; it is
   * public and static.
   */
  public static Notification notification;

  /**
   * Create the notification channel.
   */
  private static void createNotificationChannel(Context context) {
    // android version => Oreo
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = context.getString(R.string.hl_channel_name);
      String description = context.getString(R.string.hl_channel_description);
      int importance = NotificationManager.IMPORTANCE_LOW;
      NotificationChannel channel = new NotificationChannel("hl_channel", name,
                                                                          importance);
      channel.setDescription(description);
      // Register the channel with the system
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * This notification cancels itself when tapped and opens SettingsActivity. It is posted under id
   * 4, which cancelNotifications leaves in place.
   */
  public static void showSettingsNotification(Context context, String text) {
    // Create the channel.
    createNotificationChannel(context);

    // Create notification.
    builder = new NotificationCompat.Builder(context, "hl_channel")
        .setSmallIcon(R.drawable.hl_small_icon)
        .setContentTitle(context.getResources().getString(R.string.app_name))
        .setContentText(text)
        .setAutoCancel(true)
        .setOngoing(false);

    Intent settingsIntent = new Intent(context, SettingsActivity.class);
    // FLAG_CANCEL_CURRENT cancels an existing matching pending intent before creating this one, so
    // the target and extras are current.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, settingsIntent,
         PendingIntent.FLAG_CANCEL_CURRENT);

    builder.setContentIntent(contentIntent);

    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(4, builder.build());
  }

  public static void showBackupStatusNotification(Context context, String message) {
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes the previous status notification before the new one is posted under the same id 3.
    nm.cancel(3);

    // Create the channel.
    createNotificationChannel(context);

    builder = new NotificationCompat.Builder(context, "hl_channel")
        .setSmallIcon(R.drawable.hl_small_icon)
        .setContentTitle(context.getResources().getString(R.string.app_name))
        .setContentText(message);

    Intent backupLaunchIntent = new Intent(context, MainActivity.class);
    backupLaunchIntent.putExtra("notification", true);
    backupLaunchIntent.putExtra("mode", "backup");
    // NEW_TASK lets this start from a context that is not an activity, and SINGLE_TOP reuses
    // MainActivity when it is already on top.
    backupLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    backupLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // Intent that is opened on touching the informer bar
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, backupLaunchIntent,
        PendingIntent.FLAG_CANCEL_CURRENT);

    builder.setContentIntent(contentIntent);

    notification = builder.build();
    nm.notify(3, notification);
  }

  public static void showWorkingNotification(Context context, boolean inBackupMode) {
    // Clears ids 1, 2 and 3 first, so only the new working notification remains.
    cancelNotifications(context);

    // Create the channel.
    createNotificationChannel(context);

    String message;
    if (inBackupMode) {
      // Backup process ...
      message = context.getString(R.string.hl_notification_backup_working_loading);
    } else {
      // Restore Process ...
      message = context.getString(R.string.hl_notification_restore_working_loading);
    }

    // Setup initial notification.
    builder = new NotificationCompat.Builder(context, "hl_channel")
        .setSmallIcon(R.drawable.hl_small_icon)
        .setContentTitle(context.getResources().getString(R.string.app_name))
        .setContentText(message)
        .setOngoing(true)
        .setProgress(0, 0, true);

    // Intent that is opened on touching the information bar
    PendingIntent contentIntent;
      // In backup mode a tap opens BackupProgressActivity with the notification extra. In restore
      // mode it opens RestoreProgressActivity with NEW_TASK and SINGLE_TOP added.
      if (inBackupMode) {
          Intent backupLaunchIntent = new Intent(context, BackupProgressActivity.class);
          backupLaunchIntent.putExtra("notification", true);
          contentIntent = PendingIntent.getActivity(context, 0, backupLaunchIntent,
                              PendingIntent.FLAG_CANCEL_CURRENT);
      } else {
          Intent restoreLaunchIntent = new Intent(context, RestoreProgressActivity.class);
          restoreLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          restoreLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          restoreLaunchIntent.putExtra("notification", true);
          contentIntent = PendingIntent.getActivity(context, 0, restoreLaunchIntent,
                                                                      PendingIntent.FLAG_CANCEL_CURRENT);
      }
      builder.setContentIntent(contentIntent);

      NotificationManager nm = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);
      notification = builder.build();
      nm.notify(1, notification);
  }

  /**
   * Does nothing until a builder exists. The text switches from the loading message to the working
   * message. With max 200 and progress 50 the bar shows a quarter done; a max of 0 or less leaves
   * the bar as it was, which is indeterminate after showWorkingNotification.
   */
  public static void updateProgressNotification(Context context, int max, int progress, boolean isBackupMode) {
    if (builder != null) {
      String message;
      if (isBackupMode) {
          // Backup process ...
          message = context.getString(R.string.hl_notification_backup_working);
      } else {
          // Restore process ...
          message = context.getString(R.string.hl_notification_restore_working);
      }
      builder.setContentText(message);

      if (max > 0) {
          builder.setProgress(max, progress, false);
      }

      NotificationManager nm = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);
      nm.notify(1, builder.build());
    }
  }

  /**
   * In backup mode, ids 1 to 3 are cleared and a new notification with a retry action that opens
   * BackupProgressActivity is posted under id 2; it cancels itself when tapped. Otherwise the
   * current builder becomes a finished, dismissible id-1 notification, since setProgress(0, 0,
   * false) removes the bar.
   */
  public static void showRetryNotification(Context context, String message, boolean isBackupMode) {
    if (isBackupMode) {
      cancelNotifications(context);

      Intent backupLaunchIntent = null;
      if (isBackupMode) {
        backupLaunchIntent = new Intent(context, BackupProgressActivity.class);
        backupLaunchIntent.putExtra("notification", true);
      }

      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, backupLaunchIntent,
          PendingIntent.FLAG_CANCEL_CURRENT);

      String retryLabel = "Retry Backup";

      // Create the channel.
      createNotificationChannel(context);

      // Uses the same channel id as the other methods here.
      builder = new NotificationCompat.Builder(context, "hl_channel")
          .setContentText(message)
          .setSmallIcon(R.drawable.hl_small_icon)
          .setContentTitle(context.getResources().getString(R.string.app_name))
          .setAutoCancel(true)
          .addAction(R.drawable.hl_small_icon, retryLabel, contentIntent);
    } else if (builder != null) {
      builder.setContentText(message);
      builder.setProgress(0, 0, false);
      builder.setOngoing(false);
    }

    NotificationManager nm = (NotificationManager) context.getSystemService(
        Context.NOTIFICATION_SERVICE);

    new StringBuilder("update withService is ").append(isBackupMode);
    // When not in backup mode and builder is still null, nothing is posted.
    if (isBackupMode) {
      nm.notify(2, builder.build());
    } else if (builder != null) {
      nm.notify(1, builder.build());
    }
  }

  /**
   * Id 4, the settings notification, is not cancelled here.
   */
  public static void cancelNotifications(Context context) {
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    nm.cancel(2);
    nm.cancel(1);
    nm.cancel(3);
  }
}
