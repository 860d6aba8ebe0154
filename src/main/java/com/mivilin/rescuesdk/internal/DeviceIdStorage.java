package com.mivilin.rescuesdk.internal;

/**
 * Storage for the persistent device id.
 */
public interface DeviceIdStorage {

	public String getDeviceId();

	public void setDeviceId(String uuid);
}
