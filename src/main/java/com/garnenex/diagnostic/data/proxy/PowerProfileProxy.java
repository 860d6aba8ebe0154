/*
 * Loads the internal com.android.internal.os.PowerProfile class, builds one instance from the
 * context, and reads power figures from it through ReflectiveProxy's cached calls. The constructor
 * registers both getAveragePower overloads, then calls the CPU, optional and power hooks in that
 * order, so subclasses choose which methods to bind.
 */
package com.garnenex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.base.util.CrashReporter;

import java.lang.reflect.InvocationTargetException;

public class PowerProfileProxy extends ReflectiveProxy{

	protected Object powerProfile;
	
	public PowerProfileProxy(Context context) throws ClassNotFoundException,
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, InstantiationException, RuntimeException {
		super(context, "com.android.internal.os.PowerProfile");
		
        try {
        	powerProfile = targetClass.getConstructor(Context.class).newInstance(context);
            
        	// The two overloads get different cache keys: "getAveragePower1" and
        	// "getAveragePower2".
        	registerMethod("getAveragePower", String.class);
    		registerMethod("getAveragePower", String.class, int.class);
            // These hooks run inside the superclass constructor, before any subclass field
            // initializers, so overrides must not rely on subclass fields.
            registerCpuMethods();
            registerOptionalMethods();
            registerPowerMethods();
        } catch (Exception e) {
            // Failures are only logged: powerProfile may stay null or some methods may stay
            // unregistered, and the invoke helpers then return their fallbacks.
            CrashReporter.getInstance().logError("Error calling PowerProfile", e);
        }
	}

	public final double getAveragePower(String type) {
		return invokeDouble(0, "getAveragePower", powerProfile, type);
	}

	public final double getAveragePowerAt(String type, int level) {
		return invokeDouble(0, "getAveragePower", powerProfile, type, level);
	}

	protected void registerCpuMethods() throws NoSuchMethodException {
		registerMethod("getNumSpeedSteps");
	}

	public int getNumSpeedSteps(int cluster) {
		return invokeInt(1, "getNumSpeedSteps", powerProfile);
	}

	public double getCpuPower(int cluster, int speed) {
		// Reads the cpu.active entry at index speed; the cluster argument is not used here.
		return getAveragePowerAt("cpu.active", speed);
	}

	protected void registerOptionalMethods() throws NoSuchMethodException {}

	public int getNumCpuClusters() {
		return 1;
	}

	protected void registerPowerMethods() throws NoSuchMethodException {}
}
