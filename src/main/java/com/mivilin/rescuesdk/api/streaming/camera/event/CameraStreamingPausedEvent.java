package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingPausedEvent;

/**
 * An event indicating that the camera streaming has been paused.
 */
public final class CameraStreamingPausedEvent extends StreamingPausedEvent {
}
