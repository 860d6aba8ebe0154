/*
 * Abstraction for asking whether the device is in power-save mode.
 */
package com.garnenex.base.device;

public interface PowerSaveStatus {

	boolean isPowerSaveMode();
}
