/*
 * Internal subclass of the public streaming-started event. It only forwards the streaming client
 * to the parent constructor.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStartedEvent;

public class StreamingStartedMessage extends StreamingStartedEvent {
    public StreamingStartedMessage(StreamingClient streamingClient) {
        super(streamingClient);
    }
}
