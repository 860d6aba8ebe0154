package com.mivilin.rescuesdk.internal;

import java.util.List;

/**
 * Lifecycle of one remote session. createStreams comes before startSession, and collectSessions
 * before createAccessPrompt.
 */
public interface RemoteSession {
    List<PacketChannel> createStreams();

    CaptureLoop startSession(PacketSink out) throws SessionException;

    List<PacketHandler> collectSessions() throws SessionException;

    StreamingListener createListener();

    ResultHandler createResultHandler() throws SessionException;

    NegotiationStep createAccessPrompt(Connection session);
}
