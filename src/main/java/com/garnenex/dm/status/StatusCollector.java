package com.garnenex.dm.status;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.garnenex.dm.data.model.StatusUpdate;

/**
 * Gathers the status of a tracked device: listens to the GPS and network providers between start
 * and stop, and reads the battery when a sample is built.
 */
public final class StatusCollector {

    private static final long MIN_UPDATE_INTERVAL_MS = 5000L;

    private final Context context;
    private final LocationManager locationManager;
    private Location bestLocation;
    private boolean started;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            offer(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public StatusCollector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (locationManager == null || !hasLocationPermission()) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    offer(locationManager.getLastKnownLocation(provider));
                    locationManager.requestLocationUpdates(provider, MIN_UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Permission withdrawn meanwhile, or no such provider on this device.
            }
        }
    }

    public final synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * @return the current sample, or null when the collector is not started
     */
    public final synchronized StatusUpdate buildStatusUpdate() {
        if (!started) {
            return null;
        }
        Integer batteryLevel = null;
        boolean charging = false;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                batteryLevel = level * 100 / scale;
            }
            charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }
        return new StatusUpdate(bestLocation, batteryLevel, charging, System.currentTimeMillis());
    }

    /**
     * Keeps the newer fix, or the more accurate one of two fixes taken within the update interval.
     */
    final synchronized void offer(Location location) {
        if (location == null) {
            return;
        }
        if (bestLocation == null
                || location.getTime() - bestLocation.getTime() > MIN_UPDATE_INTERVAL_MS
                || (location.getTime() >= bestLocation.getTime() - MIN_UPDATE_INTERVAL_MS
                    && location.hasAccuracy()
                    && (!bestLocation.hasAccuracy() || location.getAccuracy() <= bestLocation.getAccuracy()))) {
            bestLocation = location;
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
