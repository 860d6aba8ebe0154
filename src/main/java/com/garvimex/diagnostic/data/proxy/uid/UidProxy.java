/*
 * Reads per-UID statistics from a hidden Uid object by reflection, covering wifi, TCP, wakelock,
 * process, sensor, package, audio and video data. The constructor registers the needed methods
 * into one static cache. Protected register hooks let subclasses change or drop signatures, and
 * each getter must use the same name and argument count to hit its entry. A missing method
 * registered directly here makes the constructor throw.
 */
package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;
import android.os.Build;

import com.garvimex.diagnostic.data.proxy.ProxyBase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a proxy interface for JellyBean and JellyBeanMR devices accessing the hidden BatteryStats
 * API via reflection
 */
public class UidProxy extends ProxyBase  {
    /**
     * Private and static, so this single cache serves UidProxy and all its subclasses. Only one
     * signature per name and argument count fits in it.
     */
    private static HashMap<String, Method> methodCache = new HashMap<>();

    protected UidProxy(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {

        super(applicationContext, "com.android.internal.os.BatteryStatsImpl$Uid", methodCache);

        registerMethod("getUid");
        registerMethod("getWifiRunningTime", long.class, int.class);
        registerMethod("getFullWifiLockTime", long.class, int.class);
        Class<?>[] scanTimeParamTypes = {long.class, int.class};
        // Older releases name the scan method getScanWifiLockTime. Caching it under
        // getWifiScanTime2 lets getWifiScanTime call whichever method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            registerMethod("getWifiScanTime", scanTimeParamTypes);
        } else {
            registerNamedMethod(cacheKeyForClasses("getWifiScanTime", scanTimeParamTypes), "getScanWifiLockTime", scanTimeParamTypes);
        }
        registerMethod("getWifiMulticastTime", long.class, int.class);
        // These hooks are virtual and run during super construction, before any subclass field
        // initializers, so overrides must not rely on subclass state.
        registerTcpReceivedMethod();
        registerTcpSentMethod();
        registerMethod("getWakelockStats");
        registerMethod("getProcessStats");
        registerMethod("getSensorStats");
        registerMethod("getPackageStats");
        registerAudioTimerMethod();
        registerVideoTimerMethod();
    }

    public int getUid(Object thatInstance) {
        // -1 lets callers tell a failed call apart from a returned UID.
        return callInt(-1, "getUid", thatInstance);
    }

    public long getWifiRunningTime(Object thatInstance, Long myTime, Integer whichType) {
        return callLong("getWifiRunningTime", thatInstance, myTime, whichType);
    }

    public long getFullWifiLockTime(Object thatInstance, Long myTime, Integer whichType) {
        return callLong("getFullWifiLockTime", thatInstance, myTime, whichType);
    }

    public long getWifiScanTime(Object thatInstance, Long myTime, Integer whichType) {
        return callLong("getWifiScanTime", thatInstance, myTime, whichType);
    }

    public long getWifiMulticastTime(Object thatInstance, Long myTime, Integer whichType) {
        return  callLong("getWifiMulticastTime", thatInstance, myTime, whichType);
    }

    protected void registerTcpReceivedMethod() throws NoSuchMethodException {
        registerMethod("getTcpBytesReceived", int.class);
    }

    public long getTcpBytesReceived(Object thatInstance, Integer which) {
        return callLong("getTcpBytesReceived", thatInstance, which);
    }

    protected void registerTcpSentMethod() throws NoSuchMethodException {
        registerMethod("getTcpBytesSent", int.class);
    }

    public long getTcpBytesSent(Object thatInstance, Integer which) {
        return callLong("getTcpBytesSent", thatInstance, which);
    }

    public Map<String, ? extends Object> getWakelockStats(Object thatInstance) {
        Object wakeLocks = callSafely("getWakelockStats", thatInstance);
        // Returns null when the call fails, and the cast is unchecked.
        return ((Map<String, ? extends Object>) wakeLocks);
    }

    public Map<String, ? extends Object> getProcessStats(Object thatInstance) {
        Object processMap = callSafely("getProcessStats", thatInstance);
        return ((Map<String, ? extends Object>) processMap);
    }

    public Object[] getSensorStats(Object thatInstance) {
        Object sensorMap = callSafely("getSensorStats", thatInstance);
        // Only the map's values are returned, in its iteration order, and the keys are dropped.
        return ((Map<String, ? extends Object>) sensorMap).values().toArray();
    }

    public long getTimeAtCpuSpeed(Object thatInstance, int step, int coreCount, Integer which) {
        // Returns 0 unless a subclass overrides it, as MarshmallowUidProxy does.
        return 0;
    }

    public Map<String, ? extends Object> getPackageStats(Object thatInstance) {
        Object packageMap = callSafely("getPackageStats", thatInstance);
        return ((Map<String, ? extends Object>) packageMap);
    }

    protected void registerAudioTimerMethod() throws NoSuchMethodException {
        // MarshmallowUidProxy overrides this to register a timer getter instead, and also
        // overrides the matching getter.
        registerMethod("getAudioTurnedOnTime", long.class, int.class);
    }

    public long getAudioTurnedOnTime(Object thatInstance, Long myTime, Integer whichType) {
        return callLong("getAudioTurnedOnTime", thatInstance, myTime, whichType);
    }

    protected void registerVideoTimerMethod() throws NoSuchMethodException {
        registerMethod("getVideoTurnedOnTime", long.class, int.class);
    }

    public long getVideoTurnedOnTime(Object thatInstance, Long myTime, Integer whichType) {
        return callLong("getVideoTurnedOnTime", thatInstance, myTime, whichType);
    }
}
