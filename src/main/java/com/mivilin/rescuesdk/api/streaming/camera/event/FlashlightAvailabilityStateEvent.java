package com.mivilin.rescuesdk.api.streaming.camera.event;

/**
 * A base class for all flashlight availability related events.
 */
public abstract class FlashlightAvailabilityStateEvent extends FlashlightEvent {

}
