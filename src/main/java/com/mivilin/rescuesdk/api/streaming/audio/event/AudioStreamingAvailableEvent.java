package com.mivilin.rescuesdk.api.streaming.audio.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that audio streaming is available.
 */
@StringNotAvailable
public final class AudioStreamingAvailableEvent extends AudioStreamingAvailabilityStateEvent {
}
