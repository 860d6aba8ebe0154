package com.garvimex.diagnostic.data.proxy;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection proxy for the hidden com.android.internal.os.PowerProfile class, which gives the
 * average power the device's parts draw. This base form is for releases before Marshmallow, with
 * one CPU cluster whose speeds are the levels of "cpu.active"; subclasses register the per-cluster
 * methods of later releases through the register hooks.
 */
public class PowerProfileProxy extends ProxyBase {

    /**
     * Shared by every instance, so methods are looked up once per process.
     */
    private static HashMap<String, Method> methodCache = new HashMap<String, Method>();

    protected Object powerProfile;

    /**
     * Loading the class, building the profile and registering its methods all throw on failure, so
     * a proxy that exists can be called.
     */
    @SuppressLint("PrivateApi")
    public PowerProfileProxy(Context context)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        super(context, "com.android.internal.os.PowerProfile", methodCache);

        powerProfile = proxiedClass.getConstructor(Context.class).newInstance(context);

        // The two overloads get their own keys, "getAveragePower1" and "getAveragePower2".
        registerMethod("getAveragePower", String.class);
        registerMethod("getAveragePower", String.class, int.class);
        registerSpeedStepsMethod();
        registerCpuClustersMethod();
        registerAveragePowerMethod();
    }

    /**
     * Average power of a part, in milliamps.
     */
    public double getAveragePower(String type) {
        return callDouble("getAveragePower", powerProfile, type);
    }

    /**
     * Average power of a part at a level, such as a CPU speed step.
     */
    public double getAveragePower(String type, int level) {
        return callDouble("getAveragePower", powerProfile, type, level);
    }

    protected void registerSpeedStepsMethod() throws NoSuchMethodException {
        registerMethod("getNumSpeedSteps");
    }

    /**
     * Number of speed steps; before Marshmallow every CPU shares them, so the cluster is ignored.
     */
    public int getNumSpeedSteps(int cluster) {
        return callInt(1, "getNumSpeedSteps", powerProfile);
    }

    protected void registerCpuClustersMethod() throws NoSuchMethodException {
    }

    public int getNumCpuClusters() {
        return 1;
    }

    protected void registerAveragePowerMethod() throws NoSuchMethodException {
    }

    /**
     * Power of a CPU at a speed step; with a single cluster this is the "cpu.active" level of the
     * step.
     */
    public double getAveragePowerForCpu(int cluster, int step) {
        return getAveragePower("cpu.active", step);
    }
}
