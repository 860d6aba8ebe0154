/*
 * Reads total time and count from a hidden timer object by reflection, with both methods
 * registered into a static cache shared by every TimerProxy instance.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class TimerProxy extends ProxyBase {
    private static HashMap<String, Method> methodCache = new HashMap<>();

    public TimerProxy(Context applicationContext) throws ClassNotFoundException {
        super(applicationContext, "com.android.internal.os.BatteryStatsImpl$Timer", methodCache);

        try {
            // A missing method is only reported, so construction still succeeds, and later calls
            // try a lookup from argument types.
            registerMethod("getTotalTimeLocked", long.class, int.class);
            registerMethod("getCountLocked", int.class);
        } catch (NoSuchMethodException e) {
            BugTracker.report("Error in calling TimerProxy", e);
        }
    }

    public final long getTotalTimeLocked(Object thatInstance, Long myTime, BatteryStatsType whichType) {
        // whichType.getValue() supplies the int argument, and any caught failure returns 0.
        return callLong("getTotalTimeLocked", thatInstance, myTime, whichType.getValue());
    }

    public final int getCountLocked(Object thatInstance, BatteryStatsType whichType) {
        return callInt(0, "getCountLocked", thatInstance, whichType.getValue());
    }
}
