/*
 * Adds network activity counts to the Uid proxy and turns the TCP byte getters into constants of
 * 0. The parent constructor runs the overridden TCP hooks first. This constructor then registers
 * the network method and only reports it if it is missing.
 */
package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

/**
 * Acts as a proxy interface for KitKat device accessing the hidden BatteryStats
 * API via reflection
 */
public class KitKatUidProxy extends UidProxy {

    protected KitKatUidProxy(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {
        super(applicationContext);

        try {
            // Virtual call, so a subclass registers its own method here instead.
            registerNetworkActivityMethod();
        } catch (NoSuchMethodException e) {
            BugTracker.report("Could not find method getNetworkActivityCount through reflection", e);
        }
    }

    protected void registerNetworkActivityMethod() throws NoSuchMethodException {
        registerMethod("getNetworkActivityCount", int.class, int.class);
    }

    public long getNetworkActivityCount(Object thatInstance, int netType, int statsType) {
        long ret = 0;
        try {
            // Any failure, including a null result unboxed by the cast, is reported and leaves 0.
            ret = (long) invoke("getNetworkActivityCount", thatInstance, netType, statsType);
        } catch (Exception e) {
            BugTracker.report("Unable to call getNetworkActivityCount on BatteryStatsImpl.Uid", e);
        }

        return ret;
    }

    @Override
    protected final void registerTcpReceivedMethod() throws NoSuchMethodException {
        // Left empty so the parent constructor registers nothing for TCP bytes. Being final, no
        // subclass can restore them.
        return;
    }

    @Override
    protected final void registerTcpSentMethod() throws NoSuchMethodException {
        return;
    }

    @Override
    public long getTcpBytesReceived(Object thatInstance, Integer which) {
        return 0;
    }

    @Override
    public long getTcpBytesSent(Object thatInstance, Integer which) {
        return 0;
    }
}
