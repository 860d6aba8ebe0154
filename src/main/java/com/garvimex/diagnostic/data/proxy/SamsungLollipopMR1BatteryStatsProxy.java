/*
 * Adapts the Lollipop battery stats proxy to a finishAddingCpuLocked that takes three ints and two
 * long arrays, passing null for the second array.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Parcel;

import java.io.File;

public class SamsungLollipopMR1BatteryStatsProxy extends LollipopBatteryStatsProxy {
    protected SamsungLollipopMR1BatteryStatsProxy(Context applicationContext, File statsFile) throws ClassNotFoundException {
        super(applicationContext, statsFile);
    }

    protected SamsungLollipopMR1BatteryStatsProxy(Context applicationContext, Parcel parcel) throws ClassNotFoundException {
        super(applicationContext, parcel);
    }

    @Override
    protected final void registerFinishAddingCpuLocked() throws NoSuchMethodException {
        // Cached under finishAddingCpuLocked5, the same key that the five-argument call below
        // computes.
        registerMethod("finishAddingCpuLocked", int.class, int.class, int.class, long[].class, long[].class);
    }

    @Override
    public void finishAddingCpuLocked(int totalUTime, int totalSTime, int statUserTime,
                                      long[] cpuSpeedTimes) {
        // paramTypesOf cannot type the trailing null, so this call reaches the method only through
        // the entry under finishAddingCpuLocked5. Failures are logged and ignored.
        callSafely("finishAddingCpuLocked", statsImpl, totalUTime, totalSTime,
                statUserTime, cpuSpeedTimes, null);
    }
}
