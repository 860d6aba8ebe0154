/*
 * Turns HLMobileMagnetPlugin broadcasts about backups, restores and auto-backup changes into an
 * HLBackupEventService intent whose "event" extra is "backup", "restore" or "auto_backup_changed",
 * plus the event type or status. Nothing is forwarded while "backup.jalrorio" is disabled.
 */
package com.garnenex.backup.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.service.HLBackupEventService;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.receiver.RegisteredReceiver;

public class HLBackupEventReceiver extends RegisteredReceiver {
    @Override
    public final void onRegisteredReceive(final Context context, Intent intent) {
        ClientFeatureDao featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        if (!featureDao.isEnabled("backup.jalrorio")) {
            return;
        }
        Intent serviceIntent = new Intent(context, HLBackupEventService.class);

        // An unmatched action still starts the service, but with no "event" extra, so none of the
        // service's branches run.
        if ("com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION".equals(intent.getAction())) {
            serviceIntent.putExtra("event", "backup");
            // The plugin event is passed on as an int, defaulting to the ordinal of UNKNOWN; the
            // service maps it back with fromInt.
            int eventType = intent.getIntExtra("event", HLMobileMagnetPlugin.HLBackupEvent.UNKNOWN.ordinal());
            serviceIntent.putExtra("event_type", eventType);
        } else if ("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION".equals(intent.getAction())) {
            serviceIntent.putExtra("event", "restore");
            serviceIntent.putExtra("status", intent.getStringExtra("status"));
        } else if ("com.jalrorio.mobilemagnet.intent.action.AUTOBACKUPCHANGED".equals(intent.getAction())) {
            serviceIntent.putExtra("event", "auto_backup_changed");
        }

        // From Android O on, startForegroundService is used, and the service calls startForeground
        // first thing in onHandleIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
