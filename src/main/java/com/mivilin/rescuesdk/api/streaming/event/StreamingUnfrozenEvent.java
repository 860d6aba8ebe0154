package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming unfrozen related events.
 */
public abstract class StreamingUnfrozenEvent extends StreamingFreezeStateEvent {
}
