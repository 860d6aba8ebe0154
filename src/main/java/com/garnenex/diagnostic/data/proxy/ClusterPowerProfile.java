/*
 * Points the PowerProfile proxy at per-cluster CPU methods. The base constructor calls the
 * register hooks, so these overrides cache getNumSpeedStepsInCpuCluster, getNumCpuClusters and the
 * two-int getAveragePowerForCpu before any getter runs, and the getters pass the cluster through.
 * On a reflective failure the speed-step and cluster counts fall back to 1 and CPU power falls
 * back to 0.
 */
package com.garnenex.diagnostic.data.proxy;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public final class ClusterPowerProfile extends PowerProfileCompat {

	public ClusterPowerProfile(Context context) throws ClassNotFoundException,
			NoSuchMethodException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		super(context);
	}

	@Override
	protected final void registerCpuMethods() throws NoSuchMethodException {
		registerMethod("getNumSpeedStepsInCpuCluster", int.class);
	}

	@Override
	public final int getNumSpeedSteps(int cluster) {
		return invokeInt(1, "getNumSpeedStepsInCpuCluster", powerProfile,
				cluster);
	}

	@Override
	protected final void registerOptionalMethods() throws NoSuchMethodException {
		registerMethod("getNumCpuClusters");

	}

	@Override
	public final int getNumCpuClusters() {
		return invokeInt(1, "getNumCpuClusters", powerProfile);
	}

	@Override
	protected final void registerPowerMethods() throws NoSuchMethodException {
		registerMethod("getAveragePowerForCpu", int.class, int.class);
	}

	@Override
	public final double getCpuPower(int cluster, int speed) {
		return invokeDouble(0, "getAveragePowerForCpu", powerProfile, cluster,
				speed);
	}
	
}
