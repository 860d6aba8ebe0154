/*
 * Requested event with no data; its type alone identifies the telephony case.
 */
package com.mivilin.rescuesdk.api.deviceinfo.mobilenetwork;

import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;

public final class TelephonyInfoRequestedEvent extends DeviceInfoRequestedEvent {
}
