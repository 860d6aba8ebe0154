/*
 * Every intervalMs milliseconds, 5000 by default, reads the current RescueTrafficStats from the
 * source, wraps it in a TrafficSample and passes it to the sink. start takes the first sample at
 * once. stop shuts the executor down, and after that start is rejected.
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicScheduler {

	private static final int DEFAULT_INTERVAL_MS = 5000;

	private final ProtocolMessageListener sink;
	private final ChannelSource source;
	private final int intervalMs;
	private final ScheduledExecutorService scheduler;

	public PeriodicScheduler(ProtocolMessageListener sink, ChannelSource source,
			int intervalMs, ScheduledExecutorService scheduler) {
		this.sink = sink;
		this.source = source;
		this.intervalMs = intervalMs;
		this.scheduler = scheduler;
	}

	public PeriodicScheduler(ProtocolMessageListener sink, ChannelSource source) {
		// This constructor gets a fresh single-thread executor, so stopping it affects no other
		// user.
		this(sink, source, DEFAULT_INTERVAL_MS, Executors
				.newSingleThreadScheduledExecutor());
	}

	public void start() {
		scheduler.scheduleAtFixedRate(new SampleTask(), 0, intervalMs,
				TimeUnit.MILLISECONDS);
	}

	public void stop() {
		scheduler.shutdown();
	}

	class SampleTask implements Runnable {

		private SampleTask() {
		}

		@Override
		public void run() {
			sample();
		}

		private void sample() {
			RescueTrafficStats channel = source.getChannel();
			TrafficSample sample = new TrafficSample(channel);
			sink.onMessage(sample);
		}
	}
}
