package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Build;

/**
 * Factory class to create a particular ProcessCpuTrackerProxy
 *
 */
public class ProcessCpuTrackerProxyFactory {
	
	private ProcessCpuTrackerProxyFactory() { }	

	/**
	 * Creates a ProcessCpuTrackerProxy based on the version of Android
	 * @param context Application context.
	 * @param includeThreads Passed to the ProcessCpuTracker constructor.
	 * @return The proxy for the running Android version.
	 */
	public static ProcessCpuTrackerProxy create(Context context, boolean includeThreads) throws ClassNotFoundException
	{
		// Marshmallow or later uses the subclass that has no CPU speed times.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // Marshmallow or later
		{
			return new MarshmallowProcessCpuTrackerProxy(context, includeThreads);
		}

		return new ProcessCpuTrackerProxy(context, includeThreads);
	}
}
