package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingFrozenEvent;

/**
 * An event indicating that the camera streaming has been frozen.
 */
public final class CameraStreamingFrozenEvent extends StreamingFrozenEvent {
}
