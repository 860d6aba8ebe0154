/*
 * Adapts the base proxy to the KitKat-level stats class. It reads the four network-activity type
 * constants from the proxied class by reflection, keeping built-in indices 0 to 3 if that fails,
 * registers dumpLocked with a three-argument signature, and registers getNetworkActivityCount. The
 * four TCP-byte registrations are overridden as empty final methods, so they are never registered
 * here or in subclasses. Only the Context-only constructor loads the constants and registers
 * getNetworkActivityCount; the File and Parcel constructors only call the superclass.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Parcel;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.ReflectionUtils;

import java.io.File;
import java.io.PrintWriter;

public class  KitKatBatteryStatsProxy extends BatteryStatsProxy {

    public static enum NetworkActivityType {
        MOBILE_RX, MOBILE_TX, WIFI_RX, WIFI_TX
    }

    /**
     * Defaults used when the reflective lookup fails; mobileRxStat..wifiTxStat are then 0, 1, 2,
     * 3.
     */
    protected int mobileRxStat = 0;
    protected int mobileTxStat = 1;
    protected int wifiRxStat = 2;
    protected int wifiTxStat = 3;

    protected KitKatBatteryStatsProxy(Context context) throws ClassNotFoundException {
        super(context);
        loadStatFieldValues();
        try {
            // A missing method is reported rather than thrown, so construction still succeeds;
            // getNetworkActivityCount then falls into its catch and returns 0.
            addGetNetworkActivityCountMethod();
        } catch (NoSuchMethodException e) {
            BugTracker.report("Could not find method addGetNetworkActivityCountMethod through reflection", e);
        }
    }

    protected KitKatBatteryStatsProxy(Context context, File fileReference) throws ClassNotFoundException {
        super(context, fileReference);
    }

    protected KitKatBatteryStatsProxy(Context context, Parcel batteryParcel) throws ClassNotFoundException {
        super(context, batteryParcel);
    }

    /**
     * Returns the index for the stats call, either from reflection or the default; a null type
     * throws NullPointerException at the switch.
     */
    public int getNetworkActivityValue(NetworkActivityType type) {
        switch (type) {
            case MOBILE_RX:
                return mobileRxStat;
            case MOBILE_TX:
                return mobileTxStat;
            case WIFI_RX:
                return wifiRxStat;
            case WIFI_TX:
                return wifiTxStat;
            default:
                throw new IllegalArgumentException("invalid network activity type");
        }
    }

    protected void loadStatFieldValues() {

        try {
            // Lookups run in order, so if one fails the fields before it keep the loaded values
            // and the rest keep their defaults.
            mobileRxStat = (int) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_MOBILE_RX_BYTES");
            mobileTxStat = (int) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_MOBILE_TX_BYTES");
            wifiRxStat = (int) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_WIFI_RX_BYTES");
            wifiTxStat = (int) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_WIFI_TX_BYTES");
        } catch (Exception e) {
            BugTracker.report("using default network activity type values", e);
        }
    }

    @Override
    protected void registerDumpLocked() throws NoSuchMethodException {
        registerMethod("dumpLocked", new Class[]{PrintWriter.class, boolean.class, int.class});
    }

    /**
     * Final and empty, so no subclass can register the TCP-byte methods again.
     */
    @Override
    final protected void registerMobileTcpBytesReceived() throws NoSuchMethodException {

    }

    @Override
    final protected void registerMobileTcpBytesSent() throws NoSuchMethodException {

    }

    @Override
    final protected void registerTotalTcpBytesReceived() throws NoSuchMethodException {

    }

    @Override
    final protected void registerTotalTcpBytesSent() throws NoSuchMethodException {

    }

    @Override
    public void dumpLocked(PrintWriter pw, boolean isUnplugged, int flagBitmask) {
        callSafely("dumpLocked", statsImpl, pw, isUnplugged, flagBitmask);
    }

    protected void addGetNetworkActivityCountMethod() throws NoSuchMethodException {
        registerMethod("getNetworkActivityCount", new Class[]{int.class, int.class});
    }

    /**
     * Casting the result unboxes a Long; any failure is reported and yields 0, so a 0 result
     * cannot tell "no traffic" from "call failed".
     */
    public long getNetworkActivityCount(int type, int uid) {
        try {
            Object result = invoke("getNetworkActivityCount", statsImpl, type, uid);
            return (long) result;
        } catch (Exception e) {
            BugTracker.report("Failed to call getNetworkActivityCount on BatteryStatsImpl", e);
        }
        return 0;
    }
}
