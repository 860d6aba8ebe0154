/*
 * Requested event with no data; its type alone identifies the OS case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.os;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class OsInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
