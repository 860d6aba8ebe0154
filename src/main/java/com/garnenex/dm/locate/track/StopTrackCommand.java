/*
 * Remote command that turns tracking off. It clears the tracking flag in the config store, logs a
 * TrackDisabledEvent in the device event repository, and stops RemoteConnectionService, whose
 * onDestroy then stops the tracking scheduler.
 */
package com.garnenex.dm.locate.track;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.locate.service.RemoteConnectionService;
import com.garnenex.dm.status.DmPreferences;

public class StopTrackCommand extends AbstractCommand {


    private DmPreferences locateSettings;
    private Context context;

    public StopTrackCommand() {
    }

    @Override
    public final void execute(Context context) {
        this.context = context;
        KeyValueDao keyValueDao = CoreDatabase.getInstance(this.context).getConfigDao();
        locateSettings = new DmPreferences(keyValueDao);
        // Unlike TrackCommand, this runs no location-provider check, so every execution clears the
        // flag and stops the service.
        locateSettings.setTracking(false);

        CoreDatabase.getInstance(this.context).getDeviceEventRepository().createEvent("TrackDisabledEvent");

        Intent intent = new Intent(this.context, RemoteConnectionService.class);
        this.context.stopService(intent);
    }
}
