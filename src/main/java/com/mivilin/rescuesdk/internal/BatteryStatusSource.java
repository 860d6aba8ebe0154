package com.mivilin.rescuesdk.internal;

/**
 * Returns the current battery status, or null when it is not available.
 */
public interface BatteryStatusSource {
	BatteryInfo getBatteryStatus();
}
