package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the camera streaming couldn't be started
 */
@StringNotAvailable
public final class CameraUnableToStartEvent extends Event {
}
