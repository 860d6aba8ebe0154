package com.mivilin.rescuesdk.api.streaming.display.event;

import com.mivilin.rescuesdk.api.streaming.event.StreamingPausedEvent;

/**
 * An event indicating that the screen streaming has been paused.
 */
public class DisplayStreamingPausedEvent extends StreamingPausedEvent {
}
