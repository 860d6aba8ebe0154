/*
 * Abstract, state-free Event subtype that groups requested and sent events.
 */
package com.mivilin.rescuesdk.api.deviceinfo;

import com.mivilin.rescuesdk.api.event.Event;

public abstract class DeviceInfoEvent extends Event {
}
