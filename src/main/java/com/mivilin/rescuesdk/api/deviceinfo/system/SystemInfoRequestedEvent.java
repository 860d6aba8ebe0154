/*
 * Requested event with no data; its type alone identifies the system case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.system;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class SystemInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
