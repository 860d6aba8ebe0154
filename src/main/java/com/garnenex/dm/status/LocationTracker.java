package com.garnenex.dm.status;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device can be located: whether a location provider is switched on.
 */
public final class LocationTracker {

    private final LocationManager locationManager;
    /**
     * Whether the passive provider, which only hands on other apps' fixes, counts as enabled.
     */
    private final boolean includePassive;

    public LocationTracker(Context context, boolean includePassive) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.includePassive = includePassive;
    }

    public final boolean isAnyProviderEnabled() {
        if (locationManager == null) {
            return false;
        }
        if (isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        return includePassive && isEnabled(LocationManager.PASSIVE_PROVIDER);
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return false;
        }
    }
}
