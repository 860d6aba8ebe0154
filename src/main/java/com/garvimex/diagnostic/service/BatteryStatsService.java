package com.garvimex.diagnostic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.diagnostic.data.proxy.BatteryStatsProxy;
import com.garvimex.diagnostic.data.proxy.BatteryStatsProxyFactory;
import com.garvimex.diagnostic.data.usage.GpsTracker;

/**
 * Keeps the device's battery statistics itself when the app may not read the platform's (no
 * BATTERY_STATS permission): while it runs, it feeds battery, screen and GPS changes into its own
 * copy of the platform's battery statistics, stored in the app's files directory, and hands them
 * out as parcel bytes to clients that bind to it ({@link BatteryStatsServiceBinder}).
 */
public final class BatteryStatsService extends Service {

    private static final LogHelper logger = new LogHelper(BatteryStatsService.class);

    private BatteryStatsProxy stats;
    private GpsTracker gpsTracker;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            synchronized (BatteryStatsService.this) {
                if (stats == null) {
                    return;
                }
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    stats.setBatteryState(intent);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    stats.noteScreenOnLocked();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    stats.noteScreenOffLocked();
                }
                stats.writeAsyncLocked();
            }
        }
    };

    private final BatteryStatsServiceBinder.BatteryStatsServiceStub binder = new BatteryStatsServiceBinder.BatteryStatsServiceStub() {
        @Override
        public byte[] getBatteryStats() {
            synchronized (BatteryStatsService.this) {
                return stats != null ? stats.toByteArray() : null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            synchronized (this) {
                stats = BatteryStatsProxyFactory.create(this, getFilesDir());
                // Continues from the statistics written before, if there are any.
                stats.readLocked();
            }
        } catch (ClassNotFoundException e) {
            BugTracker.report("Battery statistics are not available", e);
            return;
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);

        gpsTracker = new GpsTracker(this, new GpsTracker.GpsUsageListener() {
            @Override
            public void noteStart(int uid) {
                synchronized (BatteryStatsService.this) {
                    stats.noteStartGpsLocked(uid);
                }
            }

            @Override
            public void noteStop(int uid) {
                synchronized (BatteryStatsService.this) {
                    stats.noteStopGpsLocked(uid);
                }
            }
        });
        gpsTracker.refreshGpsPackages();
        logger.info("Battery statistics started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system when it has to stop it, so the statistics keep being gathered.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopTracking();
            unregisterReceiver(receiver);
        }
        synchronized (this) {
            if (stats != null) {
                stats.writeSyncLocked();
                stats.shutdownLocked();
                stats = null;
            }
        }
        super.onDestroy();
    }
}
