package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;

/**
 * Acts as a proxy interface for MarshmallowMR1 device accessing the hidden
 * BatteryStats API via reflection
 */
public class MarshmallowMR1UidProxy extends MarshmallowUidProxy {

    protected MarshmallowMR1UidProxy(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {
        super(applicationContext);
    }

    @Override
    protected final void registerCpuSpeedMethod() throws NoSuchMethodException {
        // Registers the three-int signature; MarshmallowUidProxy registers two ints under another
        // key.
        registerMethod("getTimeAtCpuSpeed", int.class, int.class, int.class);
    }

    @Override
    public long getTimeAtCpuSpeed(Object thatInstance, int step, int coreCount, Integer which) {
        // Passes step as well as coreCount and which.
        return callLong("getTimeAtCpuSpeed", thatInstance, step, coreCount, which);
    }
}
