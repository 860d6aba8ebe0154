package com.mivilin.rescuesdk.api.streaming.event;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * A base class for all streaming related events.
 */
public abstract class StreamingEvent extends Event {
}
