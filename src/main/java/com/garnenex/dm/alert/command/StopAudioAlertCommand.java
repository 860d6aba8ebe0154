/*
 * Silences the alarm by stopping the audio service, clearing the alerting flag and broadcasting
 * the silence action within this package.
 */
package com.garnenex.dm.alert.command;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.dm.alert.service.AudioAlertService;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.status.DmPreferences;

public class StopAudioAlertCommand extends AbstractCommand {

    @Override
    public final void execute(Context context) {

        context.stopService(new Intent(context, AudioAlertService.class));

        KeyValueDao keyValueDao = new KeyValueDao(context);
        DmPreferences dmPrefs = new DmPreferences(keyValueDao);
        // Clearing the flag also ends the alarm loop in AudioAlertService, which polls this flag.
        dmPrefs.setAlerting(false);

        Intent intent = new Intent("com.garnenex.ACTION_SILENCE");
        // Restricted to this package, matching the receiver that AudioAlertService registers as
        // not exported.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
