/*
 * Measures wall-clock time from construction to the first stop call. It then reports the key,
 * start time, duration and whether the timer was started on the main thread to its recorder, and
 * logs recording failures to the crash reporter.
 */
package com.garnenex.base.util;

import android.os.Looper;

import java.sql.SQLException;

public final class PerformanceTimer
{
	private final String metricKey;
	private final PerformanceMonitor.DurationRecorder recorder;
	private final long startTime;
	private boolean stopped = false;
	private boolean mainThread;

	protected PerformanceTimer(PerformanceMonitor.DurationRecorder recorder, String metricKey)
	{
		this(recorder, metricKey, System.currentTimeMillis());
	}

	private PerformanceTimer(PerformanceMonitor.DurationRecorder recorder, String metricKey, long startTime)
	{
		// The thread check happens at construction, so mainThread reflects where the timer was
		// started, not where stop is called.
		this(recorder, metricKey, startTime, Looper.myLooper() == Looper.getMainLooper());
	}

	private PerformanceTimer(PerformanceMonitor.DurationRecorder recorder, String metricKey, long startTime, boolean mainThread)
	{
		this.recorder = recorder;
		this.metricKey = metricKey;
		this.startTime = startTime;
		this.mainThread = mainThread;
	}

	public void stop()
	{
		long stopTime = System.currentTimeMillis();

		if (!stopped)
		{
			long durationMs = stopTime - startTime;
			try
			{
				recorder.recordDuration(metricKey, startTime, durationMs, mainThread);
			}
			catch (SQLException e)
			{
				CrashReporter.getInstance().logError("Error recording performance metric (Key: " + metricKey + ", Duration: " + durationMs + ")", e);
			}
			finally
			{
				// Set in finally so a failed recording is not retried and any later stop call does
				// nothing.
				stopped = true;
			}
		}
	}
}
