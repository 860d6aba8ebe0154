package com.mivilin.rescuesdk.api.streaming.event;

/**
 * A base class for all streaming paused/resumed state related events.
 */
public abstract class StreamingPauseStateEvent extends StreamingEvent {
}
