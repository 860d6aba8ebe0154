package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

// See the comments on ProcessCpuTrackerProxy. This class does Marshmallow-specific
// proxying.
public class MarshmallowProcessCpuTrackerProxy extends ProcessCpuTrackerProxy { 

	public MarshmallowProcessCpuTrackerProxy(Context context, boolean includeThreads) throws ClassNotFoundException {
		super(context, includeThreads);
	}
	
	/**
	 * Overridden as a no-op.
	 */
	@Override
	protected final void registerCpuSpeedTimesMethod() throws NoSuchMethodException {
	}

	/**
	 * CPU speed times are not available here.
	 * @return Always null.
	 */
	@Override
	public long[] getLastCpuSpeedTimes(){
		// Callers must handle null, the same value the base class returns when the call yields
		// nothing.
		return null;
	}
}
