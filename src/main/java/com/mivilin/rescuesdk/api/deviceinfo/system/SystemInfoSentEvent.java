/*
 * Sent event with no data; its type alone identifies the system case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.system;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;

public final class SystemInfoSentEvent extends DeviceInfoSentEvent {
}
