/*
 * Requested event with no data; its type alone identifies the memory case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.memory;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class MemoryInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
