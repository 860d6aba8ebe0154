/*
 * Remote command that turns tracking on, but only when at least one location provider is enabled.
 * Otherwise it does nothing: no flag change, no event and no error. When a provider is enabled, it
 * stores the request time, sets the tracking flag, logs a TrackEnabledEvent and starts
 * RemoteConnectionService.
 */
package com.garnenex.dm.locate.track;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.DeviceEventStore;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.locate.service.RemoteConnectionService;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.status.LocationTracker;

public class TrackCommand extends AbstractCommand {

    private DmPreferences locateSettings;
    private DeviceEventStore eventTracker;
    private LocationTracker locationState;

    public TrackCommand() {
    }

    @Override
    public final void execute(Context context) {
        CoreDatabase coreDatabase = CoreDatabase.getInstance(context.getApplicationContext());

        locateSettings = new DmPreferences(coreDatabase.getConfigDao());
        eventTracker = coreDatabase.getDeviceEventRepository();
        locationState = new LocationTracker(context, false);

        if (locationState.isAnyProviderEnabled()) {
            // The request time and the flag are written before the service is started, so they are
            // already stored when the service's onCreate builds its TrackingState from
            // DmPreferences.
            locateSettings.setTrackingRequestedAt(System.currentTimeMillis());
            locateSettings.setTracking(true);
            eventTracker.createEvent("TrackEnabledEvent");

            Intent intent = new Intent(context, RemoteConnectionService.class);
            // On Android O and later, startForegroundService requires the service to call
            // startForeground, which RemoteConnectionService does first in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

}
