/*
 * Wraps one PerformanceTimer. start begins a new timer for the key and replaces any previous one,
 * and stop ends the latest one.
 */
package com.garnenex.base.util.timing;

import com.garnenex.base.util.PerformanceMonitor;
import com.garnenex.base.util.PerformanceTimer;
import com.garnenex.common.util.Maybe;

public final class MetricTimer
{
	private Maybe<PerformanceTimer> timer;

	public void start(String metricKey)
	{
		timer = Maybe.just(PerformanceMonitor.startTimer(metricKey));
	}

	public void stop()
	{
		if (timer.hasValue())
		{
			timer.getValue().stop();
		}
	}
}
