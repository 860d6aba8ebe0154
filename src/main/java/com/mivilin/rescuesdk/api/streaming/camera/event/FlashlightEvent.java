package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * A base class for all flashlight related events.
 */
public abstract class FlashlightEvent extends Event {

}
