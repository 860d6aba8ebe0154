/*
 * Supplies timestamps in milliseconds since boot, excluding deep sleep, from
 * SystemClock.uptimeMillis.
 */
package com.mivilin.rescuesdk.internal;

import android.os.SystemClock;

public class UptimeClock implements TimestampSource {
    @Override
    public long getTimestamp() {
        return SystemClock.uptimeMillis();
    }
}
