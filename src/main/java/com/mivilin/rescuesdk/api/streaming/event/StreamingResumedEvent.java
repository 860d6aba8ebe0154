package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming resumed related events.
 */
public abstract class StreamingResumedEvent extends StreamingPauseStateEvent {
}
