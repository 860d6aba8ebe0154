/*
 * Overrides the CPU hook to register nothing, so getNumSpeedSteps never makes a reflective call
 * and reports one step for any cluster.
 */
package com.garnenex.diagnostic.data.proxy;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class PowerProfileCompat extends PowerProfileProxy {

	public PowerProfileCompat(Context context) throws ClassNotFoundException,
			NoSuchMethodException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		super(context);
	}

	@Override
	protected void registerCpuMethods() throws NoSuchMethodException { }

	@Override
	public int getNumSpeedSteps(int cluster) { return 1; }
	
}
