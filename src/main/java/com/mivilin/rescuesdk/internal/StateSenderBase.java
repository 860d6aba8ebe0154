package com.mivilin.rescuesdk.internal;

/**
 * Control commands of a stream that reports only its video state: paused, resumed, frozen and
 * unfrozen each go to one send method; the other commands are not reported.
 */
public abstract class StateSenderBase implements ControlCommands {

    /**
     * Reports the video paused.
     */
    public abstract void sendSessionKey();

    /**
     * Reports the video resumed.
     */
    public abstract void sendSessionId();

    /**
     * Reports the video frozen.
     */
    public abstract void sendClientId();

    /**
     * Reports the video unfrozen.
     */
    public abstract void sendToken();

    @Override
    public void sendVideoPaused() {
        sendSessionKey();
    }

    @Override
    public void sendVideoResumed() {
        sendSessionId();
    }

    @Override
    public void sendVideoFrozen() {
        sendClientId();
    }

    @Override
    public void sendVideoUnfrozen() {
        sendToken();
    }

    @Override
    public void sendIntPair(int first, int second) {
    }

    @Override
    public void sendFlashlightOn() {
    }

    @Override
    public void sendFlashlightOff() {
    }

    @Override
    public void sendRecordingMuted() {
    }

    @Override
    public void sendRecordingUnmuted() {
    }

    @Override
    public void sendAudioPlayoutStarted() {
    }

    @Override
    public void sendAudioPlayoutStopped() {
    }
}
