package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the flashlight of the device is available.
 */
@StringNotAvailable
public final class FlashlightAvailableEvent extends FlashlightAvailabilityStateEvent {

}
