package com.mivilin.rescuesdk.internal;

/**
 * The DEVICE block reports manufacturer and model; subclasses add more fields.
 */
@SerialKey(value = "DEVICE")
public abstract class DeviceInfo extends DeviceInfoBase {
	@SerialKey(value = "MANUFACTURER") private String manufacturer;
	@SerialKey(value = "MODEL") private String model;

	/**
	 * Overwrites both fields from the source and returns this, so calls can be chained.
	 */
	public DeviceInfo copyFrom(DeviceInfoSource deviceInfoSource) {
		manufacturer = deviceInfoSource.getManufacturer();
		model = deviceInfoSource.getModel();
		return this;
	}
}
