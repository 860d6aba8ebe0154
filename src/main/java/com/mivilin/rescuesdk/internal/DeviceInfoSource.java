package com.mivilin.rescuesdk.internal;

/**
 * Read-only view of device facts used to fill the info objects sent back for chat requests.
 */
public interface DeviceInfoSource {
	String getBuildId();
	String getDeviceName();
	String getBrand();
	String getModel();
	String getManufacturer();
	int[] getSupportedFeatures();
	MemoryInfo getMemoryInfo();
	String getRadioVersion();
	boolean isArm();
	String getCpuInfo();
	boolean isRooted();
}
