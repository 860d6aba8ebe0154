/*
 * Contract for producing a Device description of the current handset.
 */
package com.garnenex.base.data.contract;

import com.garnenex.base.data.model.Device;

public interface DeviceProvider {

    Device getDevice();
}
