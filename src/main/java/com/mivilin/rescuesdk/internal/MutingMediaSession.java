/*
 * Forwards a media session while tracking whether local audio is being sent and whether playout
 * runs, so repeated start or stop calls reach the wrapped session at most once per state change.
 * Mute and unmute events fire only on real audio transitions.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.audio.event.RecordingMutedEvent;
import com.mivilin.rescuesdk.api.streaming.audio.event.RecordingUnmutedEvent;

public class MutingMediaSession extends ForwardingMediaSession {
    private final EventDispatcher eventDispatcher;
    private boolean recording;
    private boolean playoutStarted;

    public MutingMediaSession(MediaSession session, EventDispatcher eventDispatcher) {
        super(session);
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void startLocalStreamSending(boolean audio, boolean video) {
        // Example: when already recording, start(true, true) forwards only start(false, true), and
        // start(true, false) does nothing.
        if (!recording && audio) {

            super.startLocalStreamSending(true, video);
            recording = true;
            eventDispatcher.dispatch(new RecordingUnmutedEvent());
        } else if (video) {

            super.startLocalStreamSending(false, true);
        }
    }


    @Override
    public void stopLocalStreamSending(boolean audio, boolean video) {
        if (recording && audio) {

            super.stopLocalStreamSending(true, video);
            recording = false;
            eventDispatcher.dispatch(new RecordingMutedEvent());
        } else if (video) {

            super.stopLocalStreamSending(false, true);
        }
    }

    @Override
    public boolean startPlayout() {
        boolean started = false;
        if (!playoutStarted) {
            started = super.startPlayout();
            // A failed start leaves playoutStarted false, so a later call tries again.
            playoutStarted = started;
        }
        return started;
    }

    @Override
    public boolean stopPlayout() {
        // When playout was not started this returns false without calling through; a failed stop
        // keeps it marked started.
        boolean stopped = playoutStarted;
        if (playoutStarted) {
            stopped = super.stopPlayout();
            playoutStarted = !stopped;
        }
        return stopped;
    }
}
