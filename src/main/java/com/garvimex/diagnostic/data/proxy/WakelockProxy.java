/*
 * Reads the wake time of a hidden wakelock object by reflection, registering getWakeTime(int) in a
 * static cache shared by every WakelockProxy instance.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class WakelockProxy extends ProxyBase {
    private static HashMap<String, Method> methodCache = new HashMap<>();

    public WakelockProxy(Context applicationContext) throws ClassNotFoundException {
        super(applicationContext, "com.android.internal.os.BatteryStatsImpl$Uid$Wakelock", methodCache);

        try {
            // Any exception here is reported and swallowed, so the constructor fails only when the
            // class cannot be loaded.
            registerMethod("getWakeTime", int.class);
        } catch (Exception e) {
            BugTracker.report("Error caching WakeLockProxy#getWakeTime", e);
        }
    }

    public final Object getWakeTime(Object thatInstance, Integer type) {
        // Returns the raw result, or null when the call fails.
        return callSafely("getWakeTime", thatInstance, type);
    }
}
