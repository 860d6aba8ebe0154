package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * Power profile proxy for the Marshmallow 6.0 release.
 */
public class MarshmallowPowerProfileProxy extends PowerProfileProxy 
{
	public MarshmallowPowerProfileProxy(Context context) 
		throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		super(context);
	}

	/**
	 * Register the number of speed steps method.
	 * Overridden as a no-op.
	 * @throws NoSuchMethodException if the method is not found on the object.
	 */
	@Override
	protected final void registerSpeedStepsMethod() throws NoSuchMethodException {
	}

	/**
	 * Retrieves the number of speed steps.
	 * @return Always 1.
	 */
	@Override
	public int getNumSpeedSteps(int cluster) {
		// Reports a single step for every cluster.
		return 1;
	}
}
