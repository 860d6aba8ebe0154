// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location), which no registry here serves:
// how often and how precisely locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Priority 100: as precise as the device can. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Interval between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Shortest interval between updates, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
