/*
 * Requested event with no data; its type alone identifies the battery case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.battery;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class BatteryInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
