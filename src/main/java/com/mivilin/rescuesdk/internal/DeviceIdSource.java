/*
 * Abstraction for obtaining a device identifier as a string.
 */
package com.mivilin.rescuesdk.internal;

public interface DeviceIdSource {
   String getDeviceId();
}
