/*
 * Requested event with no data; its type alone identifies the mobile network case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class MobileNetworkInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
