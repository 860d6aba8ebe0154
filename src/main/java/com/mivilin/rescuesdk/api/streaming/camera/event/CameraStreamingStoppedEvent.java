package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingStoppedEvent;

/**
 * An event indicating that the camera streaming has stopped.
 */
public final class CameraStreamingStoppedEvent extends StreamingStoppedEvent {
}
