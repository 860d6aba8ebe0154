package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

/**
 * Each send method passes a string from ConnectionParams to the streaming session; the method
 * names follow ConnectionParams, not what is sent.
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
    public void sendSessionKey() {
        session.sendMessage(connectionParams.getSessionKey());
    }

    @Override
    public void sendSessionId() {
        session.sendMessage(connectionParams.getSessionId());
    }

    @Override
    public void sendClientId() {
        session.sendMessage(connectionParams.getClientId());
    }

    @Override
    public void sendToken() {
        session.sendMessage(connectionParams.getToken());
    }


    /**
     * Factory method returning the sender as the session's ControlCommands.
     */
    public interface VideoStateSenderFactory {
        ControlCommands create(MediaStreamingSession session);
    }
}
