package com.mivilin.rescuesdk.api.streaming.audio.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;

/**
 * An event indicating that the microphone has been muted.
 */
@StringNotAvailable
public class RecordingMutedEvent
    extends RecordingMuteStateEvent {
}
