package com.mivilin.rescuesdk.internal;

import java.util.Set;

/**
 * The camera streaming state a media session drives: the attached control channel, capture,
 * pause, freeze, torch, recording mute and overlay, the stream lock, and the app's foreground state
 * through ConnectionCallback.
 */
public interface CameraStreamingControl extends ConnectionCallback {

    void attach(ControlCommands commands, Set<CapabilityFlag> capabilities);

    void detach();

    void startCapture();

    void stopCapture();

    void setCameraReady();

    void pause();

    void resume();

    void freeze();

    void unfreeze();

    void turnFlashOn();

    void turnFlashOff();

    void setLock(FadeController lock);

    void activate();

    void deactivate();

    void enableOverlay();

    void disableOverlay();

    void muteRecording();

    void unmuteRecording();
}
