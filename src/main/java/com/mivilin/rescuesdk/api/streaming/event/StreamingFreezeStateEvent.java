package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming freeze state related events.
 */
public abstract class StreamingFreezeStateEvent extends StreamingEvent {
}
