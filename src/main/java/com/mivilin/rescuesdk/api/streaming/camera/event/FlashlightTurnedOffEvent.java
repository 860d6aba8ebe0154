package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the flashlight of the device has been turned off.
 */
@StringNotAvailable
public final class FlashlightTurnedOffEvent extends FlashlightStateEvent {

}
