package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming frozen related events.
 */
public abstract class StreamingFrozenEvent extends StreamingFreezeStateEvent {
}
