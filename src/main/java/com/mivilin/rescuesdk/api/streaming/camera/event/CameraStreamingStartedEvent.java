package com.mivilin.rescuesdk.api.streaming.camera.event;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStartedEvent;

/**
 * An event indicating that the camera streaming has started.
 */
public final class CameraStreamingStartedEvent extends StreamingStartedEvent {

    /**
     * Passes the client to the base event so listeners can stop, pause or resume camera streaming
     * from this event.
     */
    public CameraStreamingStartedEvent(StreamingClient streamingClient) {
        super(streamingClient);
    }

}
