package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

// See the comments on ProcessProxy.  This class does Marshmallow-specific
// proxying.
public class MarshmallowProcessProxy extends ProcessProxy { 

	protected MarshmallowProcessProxy(Context context) throws ClassNotFoundException {
		super(context);
	}
	
	/**
	 * Overridden as a no-op.
	 */
	@Override
	protected final void registerTimeAtSpeedStepMethod() throws NoSuchMethodException {
	}

	/**
	 * Time at CPU speed step is not available here.
	 * @return Always 0.
	 */
	@Override
	public long getTimeAtCpuSpeedStep(Object proc, int type,
			Integer statsType) {
		// Always 0 because the time-at-speed-step method is never registered.
		return 0;
	}

	/**
	 * Overridden as a no-op.
	 */
	@Override
	public void addSpeedStepTimes(Object proc, long[] steps)
	{
	}
	
	/**
	 * Overridden as a no-op.
	 */	
	@Override
	protected final void registerSpeedStepTimesMethod() throws NoSuchMethodException
	{
	}	
}
