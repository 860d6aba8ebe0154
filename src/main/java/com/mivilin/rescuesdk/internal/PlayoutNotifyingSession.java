/*
 * Forwards a media session and tells an audio flow listener whenever playout really starts or
 * stops, judged by the wrapped session's boolean result; false results notify no one.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaSession;

public class PlayoutNotifyingSession extends ForwardingMediaSession {

    private final AudioFlowListener listener;

    public PlayoutNotifyingSession(MediaSession session, AudioFlowListener listener) {
        super(session);

        this.listener = listener;
    }

    @Override
    public boolean startPlayout() {
        boolean started = super.startPlayout();
        if (started) {
            listener.onPlayoutStarted();
        }
        return started;
    }

    @Override
    public boolean stopPlayout() {
        boolean stopped = super.stopPlayout();
        if (stopped) {
            listener.onPlayoutStopped();
        }
        return stopped;
    }
}
