package com.mivilin.rescuesdk.internal;

public abstract class DeviceInfoBase {
	/**
	 * 0 means success; ErrorInfo overrides this and returns 1.
	 */
	public int getStatus() { return 0; }
}
