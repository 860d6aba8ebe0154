package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

/**
 * Each report method passes the streaming session the ConnectionParams string for that video
 * state: getSessionKey for paused, getSessionId resumed, getClientId frozen, getToken unfrozen.
 */
public class VideoStateSender extends StateSenderBase {

    private final MediaStreamingSession session;
    private final ConnectionParams connectionParams;

    @Inject
    public VideoStateSender(@Assisted MediaStreamingSession session, ConnectionParams connectionParams) {
        this.session = session;
        this.connectionParams = connectionParams;
    }

    @Override
    public void reportVideoPaused() {
        session.sendMessage(connectionParams.getSessionKey());
    }

    @Override
    public void reportVideoResumed() {
        session.sendMessage(connectionParams.getSessionId());
    }

    @Override
    public void reportVideoFrozen() {
        session.sendMessage(connectionParams.getClientId());
    }

    @Override
    public void reportVideoUnfrozen() {
        session.sendMessage(connectionParams.getToken());
    }


    /**
     * Factory method returning the sender as the session's ControlCommands.
     */
    public interface VideoStateSenderFactory {
        ControlCommands create(MediaStreamingSession session);
    }
}
