package com.mivilin.rescuesdk.api.streaming.display.event;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStartedEvent;

/**
 * An event indicating that the screen streaming has started.
 */
public class DisplayStreamingStartedEvent
    extends StreamingStartedEvent {

    /**
     * Passes the client to the base event so listeners can control screen streaming through
     * getStreamingClient.
     */
    public DisplayStreamingStartedEvent(StreamingClient streamingClient) {
        super(streamingClient);
    }
}
