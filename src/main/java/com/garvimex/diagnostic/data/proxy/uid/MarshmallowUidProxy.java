/*
 * Fetches audio and video times as timer objects and then reads each timer's total time, instead
 * of calling a direct time method. Also registers a two-int getTimeAtCpuSpeed. The audio and video
 * hooks run inside the UidProxy constructor. The CPU speed hook runs after it, and a missing
 * method there is only reported.
 */
package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

/**
 * Acts as a proxy interface for Marshmallow device accessing the hidden
 * BatteryStats API via reflection
 */
public class MarshmallowUidProxy extends LollipopUidProxy {
    protected MarshmallowUidProxy(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {
        super(applicationContext);
        try {
            // Virtual call, so MarshmallowMR1UidProxy registers its three-int version here.
            registerCpuSpeedMethod();
        } catch (NoSuchMethodException e) {
            BugTracker.report("Could not find method getTimeAtCpuSpeed through reflection", e);
        }
    }

    @Override
    protected final void registerAudioTimerMethod() throws NoSuchMethodException {
        registerMethod("getAudioTurnedOnTimer");
    }

    @Override
    public long getAudioTurnedOnTime(Object thatInstance, Long myTime, Integer whichType) {
        // A failed or null timer lookup returns 0 without making the second call.
        Object audio = callSafely("getAudioTurnedOnTimer", thatInstance);
        if (audio != null) {
            // getTotalTimeLocked is not registered beforehand, so it is resolved on first use from
            // the Long and Integer arguments as (long, int) and cached under getTotalTimeLocked2.
            return callLong("getTotalTimeLocked", audio, myTime, whichType);
        }
        return 0;
    }

    @Override
    protected final void registerVideoTimerMethod() throws NoSuchMethodException {
        registerMethod("getVideoTurnedOnTimer");
    }

    @Override
    public long getVideoTurnedOnTime(Object thatInstance, Long myTime, Integer whichType) {
        Object video = callSafely("getVideoTurnedOnTimer", thatInstance);
        if (video != null) {
            return callLong("getTotalTimeLocked", video, myTime, whichType);
        }
        return 0;
    }

    protected void registerCpuSpeedMethod() throws NoSuchMethodException {
        registerMethod("getTimeAtCpuSpeed", int.class, int.class);
    }

    @Override
    public long getTimeAtCpuSpeed(Object thatInstance, int step, int coreCount, Integer which) {
        // step is not forwarded; coreCount and which fill the registered (int, int) signature
        // under the key getTimeAtCpuSpeed2.
        return callLong("getTimeAtCpuSpeed", thatInstance, coreCount, which);
    }
}
