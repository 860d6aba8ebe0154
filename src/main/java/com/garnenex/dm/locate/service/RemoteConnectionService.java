/*
 * Runs remote location tracking as a foreground service. onCreate posts the locate notification
 * through startForeground, then builds a TrackingScheduler from shared DmPreferences and starts
 * tracking with the service as its callback. onStartCommand keeps the ping alarm running only
 * while tracking is enabled. onComplete stops the alarm and then the service, and onDestroy stops
 * tracking.
 */
package com.garnenex.dm.locate.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.service.AbstractService;
import com.garnenex.base.service.PingAlarmScheduler;
import com.garnenex.dm.api.StatusUpdateApi;
import com.garnenex.dm.callback.TrackingCallback;
import com.garnenex.dm.locate.notification.LocateNotification;
import com.garnenex.dm.tracking.model.TrackingState;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.status.StatusCollector;
import com.garnenex.dm.tracking.TrackingScheduler;

public class RemoteConnectionService extends AbstractService implements TrackingCallback {

    private final IBinder binder = new Binder();
    private TrackingScheduler connectionManager;
    private PingAlarmScheduler serviceController;

    public RemoteConnectionService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LocateNotification remoteNotification = new LocateNotification();
        NotificationBuilder notificationBuilder = new NotificationBuilder(this);
        // startForeground comes first because a service launched with startForegroundService, as
        // TrackCommand does on Android O and later, must enter the foreground promptly.
        startForeground(remoteNotification.getId(), notificationBuilder.build(remoteNotification));

        this.serviceController = new PingAlarmScheduler(this, this.getClass());
        KeyValueDao keyValueDao = CoreDatabase.getInstance(appContext).getConfigDao();
        // One DmPreferences instance is shared by TrackingState and the scheduler, so both read
        // the same config store.
        DmPreferences locateSettings = new DmPreferences(keyValueDao);
        connectionManager = new TrackingScheduler(
                new TrackingState(locateSettings),
                new StatusCollector(appContext),
                new StatusUpdateApi(appContext),
                DeviceUpdateTask.create(appContext),
                locateSettings);
        // Passing this registers the service as the TrackingCallback whose onComplete ends it.
        this.connectionManager.startTracking(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.connectionManager.isEnabled()) {
            // Only a start with no intent, or an intent with no action, starts the alarm. Intents
            // that carry an action leave the alarm as it is.
            if (intent == null || intent.getAction() == null) {
                this.serviceController.start();
            }
        } else {
            // When tracking is disabled, the alarm is stopped but the service itself keeps
            // running.
            this.serviceController.stop();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onComplete() {
        this.serviceController.stop();
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        this.connectionManager.stopTracking();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
