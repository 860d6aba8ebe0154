package com.mivilin.rescuesdk.api.streaming.camera.event;

/**
 * A base class for all flashlight state related events.
 */
public abstract class FlashlightStateEvent extends FlashlightEvent {

}
