package com.mivilin.rescuesdk.api.streaming.display.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingResumedEvent;

/**
 * An event indicating that the screen streaming has been resumed.
 */
public class DisplayStreamingResumedEvent
    extends StreamingResumedEvent {
}
