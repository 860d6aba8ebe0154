package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming state (started/stopped) related events.
 */
public abstract class StreamingStateEvent extends StreamingEvent {
}
