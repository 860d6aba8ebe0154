package com.mivilin.rescuesdk.api.streaming.audio.event;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * A base class for all microphone mute state related events.
 */
public abstract class RecordingMuteStateEvent extends Event {
}
