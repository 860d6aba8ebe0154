package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;
import android.util.SparseArray;

import com.garnenex.common.util.BugTracker;

/**
 * Acts as a proxy interface for Lollipop+ device accessing the hidden
 * BatteryStats API via reflection
 */
public class LollipopUidProxy extends KitKatUidProxy {

    protected LollipopUidProxy(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {
        super(applicationContext);
    }

    /**
     * Registered under the key "getNetworkActivityBytes2", which the override below uses.
     */
    @Override
    protected final void registerNetworkActivityMethod() throws NoSuchMethodException {
        registerMethod("getNetworkActivityBytes", int.class, int.class);
    }

    /**
     * Keeps the name getNetworkActivityCount for callers but returns the byte count.
     */
    @Override
    public long getNetworkActivityCount(Object thatInstance, int netType, int which) {
        long ret = 0;
        try {
            ret = (long) invoke("getNetworkActivityBytes", thatInstance, netType, which);
        } catch (Exception e) {
            BugTracker.report("Unable to call getNetworkActivityBytes on BatteryStatsImpl.Uid", e);
        }

        return ret;
    }

    /**
     * Here getSensorStats is read as a SparseArray, not a Map as in UidProxy.
     */
    @Override
    public Object[] getSensorStats(Object thatInstance) {
        // returns a map of sensor objects keyed by their handle
        SparseArray sensorSparseArray = (SparseArray)callSafely("getSensorStats", thatInstance);
        if (sensorSparseArray == null) {
            return new Object[0];
        }

        // get the sensor objects out into a regular objects array
        Object[] sensors = new Object[sensorSparseArray.size()];
        // A null result from callSafely yields an empty array above.
        for (int i = 0; i < sensorSparseArray.size(); i++) {
            sensors[i] = sensorSparseArray.valueAt(i);
        }

        return sensors;
    }
}
