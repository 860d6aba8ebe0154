package com.mivilin.rescuesdk.api.streaming.audio.event;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * A base class for all audio streaming availability related events.
 */
public abstract class AudioStreamingAvailabilityStateEvent extends Event {
}
