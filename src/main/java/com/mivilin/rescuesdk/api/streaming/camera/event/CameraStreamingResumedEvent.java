package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingResumedEvent;

/**
 * An event indicating that the camera streaming has been resumed.
 */
public final class CameraStreamingResumedEvent extends StreamingResumedEvent {
}
