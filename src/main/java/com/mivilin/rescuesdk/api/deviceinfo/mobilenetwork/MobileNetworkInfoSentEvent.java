/*
 * Sent event with no data; its type alone identifies the mobile network case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;

public final class MobileNetworkInfoSentEvent extends DeviceInfoSentEvent {
}
