/*
 * Sent event with no data; its type alone identifies the battery case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.battery;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;

public final class BatteryInfoSentEvent extends DeviceInfoSentEvent {
}
