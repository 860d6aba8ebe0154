package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Using reflection to access hidden methods for BatteryStatsImpl.Uid.Sensor
 */
public final class SensorProxy extends ProxyBase {
    /**
     * Shared by all SensorProxy instances through ProxyBase.
     */
    private static HashMap<String, Method> methodCache = new HashMap<>();

    private int gpsHandle;

    /**
     * Create a new SensorProxy.
     *
     * @param applicationContext a context from which we load the sdk's classes
     * @throws ClassNotFoundException thrown if the hidden Sensor class cannot be loaded
     */
    public SensorProxy(Context applicationContext) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        super(applicationContext, "com.android.internal.os.BatteryStatsImpl$Uid$Sensor", methodCache);

        // The GPS handle is read from a static field; a missing field aborts construction, unlike
        // a missing method.
        Field field = proxiedClass.getField("GPS");
        gpsHandle = field.getInt(null);

        try {
            registerMethod("getSensorTime");
            registerMethod("getHandle");
        } catch (NoSuchMethodException e) {
            BugTracker.report("Error in calling SensorProxy", e);
        }
    }

    public final boolean isGPS(int handle) {
        return (handle == gpsHandle);
    }

    public final Object getSensorTime(Object thatInstance) {
        return callSafely("getSensorTime", thatInstance);
    }

    /**
     * 1001 is returned on failure.
     */
    public final int getHandle(Object thatInstance) {
        return callInt(1001, "getHandle", thatInstance);
    }
}
