/*
 * Blocks the calling thread until at least one second has passed since startTime.
 */
package com.garnenex.base.util;

public final class Throttle
{
	private static final long ONE_SECOND_MS = 1000L;

	public static void ensureMinimumDuration(long startTime)
	{
		long endTime = System.currentTimeMillis();
		long duration = endTime - startTime;
		if (duration < ONE_SECOND_MS)
		{
			try
			{
				// Started 300 ms ago, this sleeps 700 ms; an interrupt ends the wait early.
				Thread.sleep(ONE_SECOND_MS - duration);
			}
			catch (InterruptedException e)
			{
				// thread interrupted do nothing
			}
		}
	}
}
