/*
 * Hands out PerformanceTimer instances that report to a process-wide recorder, which starts as a
 * no-op and can be swapped with reset.
 */
package com.garnenex.base.util;

import java.sql.SQLException;

public final class PerformanceMonitor
{
	public interface DurationRecorder
	{
		void recordDuration(String metricKey, long startTime, long durationMs, boolean isMainThread) throws SQLException;
	}


	private static final DurationRecorder noOpRecorder = new DurationRecorder()
	{
		@Override
		public void recordDuration(String metricKey, long startTime, long durationMs, boolean isMainThread) throws SQLException
		{
			// do nothing
		}
	};

	/**
	 * The recorder being used to report metrics. Defaults to a no operation implementation.
	 */
	private static DurationRecorder recorder = noOpRecorder;

	public static PerformanceTimer startTimer(String metricKey)
	{
		// The timer keeps the recorder that is current at this call, so a later reset only affects
		// timers started after it.
		return new PerformanceTimer(recorder, metricKey);
	}

	public static void reset(DurationRecorder durationRecorder)
	{
		recorder = durationRecorder;
	}
}
