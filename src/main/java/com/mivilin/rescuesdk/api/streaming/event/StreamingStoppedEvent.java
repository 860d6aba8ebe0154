package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming stopped related events.
 */
public abstract class StreamingStoppedEvent extends StreamingStateEvent {
}
