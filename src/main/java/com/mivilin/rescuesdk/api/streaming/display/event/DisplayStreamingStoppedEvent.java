package com.mivilin.rescuesdk.api.streaming.display.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingStoppedEvent;

/**
 * An event indicating that the screen streaming has stopped.
 */
public class DisplayStreamingStoppedEvent
    extends StreamingStoppedEvent {
}
