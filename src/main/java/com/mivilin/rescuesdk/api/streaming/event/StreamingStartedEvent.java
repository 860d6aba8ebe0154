/*
 * Abstract started-streaming event that holds the StreamingClient passed in by camera and display
 * subclasses, letting listeners stop, pause or resume that stream.
 */
package com.mivilin.rescuesdk.api.streaming.event;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;

/**
 * A base class for all streaming started related events.
 */
public abstract class StreamingStartedEvent extends StreamingStateEvent {
    /**
     * Assigned once from the constructor argument, with no null check.
     */
    private final StreamingClient streamingClient;

    protected StreamingStartedEvent(StreamingClient streamingClient) {
        this.streamingClient = streamingClient;
    }

    public StreamingClient getStreamingClient() {
        return streamingClient;
    }
}
