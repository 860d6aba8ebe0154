package com.mivilin.rescuesdk.internal;

/**
 * Sent when permission is denied or no data is available; it serializes ERROR=-1 and reports
 * status 1.
 */
public class ErrorInfo extends DeviceInfoBase {
	@SerialKey(value = "ERROR") private int error = -1;
	@Override
	public int getStatus() { return 1; }
}
