package com.mivilin.rescuesdk.api.streaming.audio.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the microphone has been unmuted.
 */
@StringNotAvailable
public class RecordingUnmutedEvent
    extends RecordingMuteStateEvent {
}
