package com.mivilin.rescuesdk.internal;

/**
 * Adds ROOTED as "1" or "0" to the DEVICE fields.
 */
public class RootedDeviceInfo extends DeviceInfo {

	@SerialKey(value = "ROOTED")
	private String rooted;

	@Override
	public DeviceInfo copyFrom(DeviceInfoSource deviceInfoSource) {
		// Overridden so that callers using the base type also fill in the rooted flag.
		return populate(deviceInfoSource);
	}

	public RootedDeviceInfo populate(DeviceInfoSource deviceInfoSource) {
		super.copyFrom(deviceInfoSource);
		rooted = deviceInfoSource.isRooted() ? "1" : "0";
		return this;
	}
}
