/*
 * Starts the audible alarm. If the alerting flag in the config store is off, it opens the alert
 * activity in a new task and starts the audio service, as a foreground service on Android O and
 * later. When the flag is already on, it does nothing.
 */
package com.garnenex.dm.alert.command;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.dm.alert.service.AudioAlertService;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.ui.activity.AudioAlertActivity;

public class StartAudioAlertCommand extends AbstractCommand {

    @Override
    public final void execute(Context context) {

        KeyValueDao keyValueDao = CoreDatabase.getInstance(context).getConfigDao();
        DmPreferences dmPrefs = new DmPreferences(keyValueDao);

        if (!dmPrefs.isAlertingEnabled()) {
            // NEW_TASK is needed because the given context need not be an activity.
            Intent activityIntent = new Intent(context, AudioAlertActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

            Intent serviceIntent = new Intent(context, AudioAlertService.class);
            // From API 26, this start must use startForegroundService, and AudioAlertService then
            // calls startForeground in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            }
            else {
                context.startService(serviceIntent);
            }

        }
    }
}
