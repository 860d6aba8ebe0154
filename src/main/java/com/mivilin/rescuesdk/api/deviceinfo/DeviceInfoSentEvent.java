/*
 * Abstract base for the specific sent events, adding no members.
 */
package com.mivilin.rescuesdk.api.deviceinfo;

public abstract class DeviceInfoSentEvent extends DeviceInfoEvent {
}
