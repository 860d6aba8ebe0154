package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the flashlight of the device is unavailable.
 */
@StringNotAvailable
public final class FlashlightUnavailableEvent extends FlashlightAvailabilityStateEvent {

}
