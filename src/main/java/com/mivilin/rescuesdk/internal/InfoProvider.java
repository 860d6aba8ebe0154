package com.mivilin.rescuesdk.internal;

public interface InfoProvider {
	/**
	 * Returns the info block to send for one request type.
	 */
	DeviceInfoBase getInfo();
}
