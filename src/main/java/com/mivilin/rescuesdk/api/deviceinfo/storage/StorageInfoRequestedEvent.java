/*
 * Requested event with no data; its type alone identifies the storage case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.storage;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class StorageInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
