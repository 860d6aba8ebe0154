/*
 * A FrameStatsListener whose two callbacks both throw UnsupportedOperationException on any call.
 */
package com.mivilin.rescuesdk.internal;

public class UnimplementedListener implements FrameStatsListener {

	@Override
	public void onResolutionChanged(int sourceWidth, int sourceHeight) {
		throw new UnsupportedOperationException("Not implemented yet.");

	}

	@Override
	public void onFrameStats(long minNanos, long maxNanos, int minFps, int maxFps, int avgBps) {
		throw new UnsupportedOperationException("Not implemented yet.");

	}

}
