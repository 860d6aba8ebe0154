/*
 * Sent event with no data; its type alone identifies the memory case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.memory;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;

public final class MemoryInfoSentEvent extends DeviceInfoSentEvent {
}
