package com.mivilin.rescuesdk.internal;

import java.util.Set;

/**
 * A media session shared by the camera streaming parts: it is started with the sinks for the
 * technician's messages and control packets, streams the camera to the technician and renders
 * the stream locally through the renderer handed to onFrame.
 */
public interface MediaStreamingSession {

    void setListener(MessageCallback listener);

    void start(StringHandler handler, ControlCommands commands, Set<CapabilityFlag> capabilities);

    void stop();

    void stopSession();

    void startHighQuality();

    void pauseVideo();

    void resumeVideo();

    void stopSending();

    void startSending();

    void pauseAudio();

    void resumeAudio();

    void flush();

    void freezeVideo();

    void unfreezeVideo();

    void turnFlashOn();

    void turnFlashOff();

    void onFrame(ZoomController renderer);

    void detachVideo();

    void sendMessage(String message);

    void sendEndpointMessage(String message);
}
