/*
 * Abstract base for the specific requested events, adding no members.
 */
package com.mivilin.rescuesdk.api.deviceinfo;

public abstract class DeviceInfoRequestedEvent extends DeviceInfoEvent {
}
