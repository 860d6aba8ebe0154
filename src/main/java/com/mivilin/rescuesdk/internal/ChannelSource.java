/*
 * Supplies a closed flag and the current RescueTrafficStats, which PeriodicScheduler samples.
 */
package com.mivilin.rescuesdk.internal;

public interface ChannelSource {

	boolean isClosed();

	RescueTrafficStats getChannel();

}
