package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.streaming.event.StreamingUnfrozenEvent;

/**
 * An event indicating that the camera streaming has been unfrozen (frames are sent again)
 */
@StringNotAvailable
public final class CameraStreamingUnfrozenEvent extends StreamingUnfrozenEvent {
}
