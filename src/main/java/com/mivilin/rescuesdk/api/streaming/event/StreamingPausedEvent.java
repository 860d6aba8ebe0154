package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming paused related events.
 */
public abstract class StreamingPausedEvent extends StreamingPauseStateEvent {
}
