package com.mivilin.rescuesdk.internal;

/**
 * Control commands of a stream that reports only its video state: paused, resumed, frozen and
 * unfrozen each go to one send method; the other commands are not reported.
 */
public abstract class StateSenderBase implements ControlCommands {

    /**
     * Reports the video paused.
     */
    public abstract void reportVideoPaused();

    /**
     * Reports the video resumed.
     */
    public abstract void reportVideoResumed();

    /**
     * Reports the video frozen.
     */
    public abstract void reportVideoFrozen();

    /**
     * Reports the video unfrozen.
     */
    public abstract void reportVideoUnfrozen();

    @Override
    public void sendVideoPaused() {
        reportVideoPaused();
    }

    @Override
    public void sendVideoResumed() {
        reportVideoResumed();
    }

    @Override
    public void sendVideoFrozen() {
        reportVideoFrozen();
    }

    @Override
    public void sendVideoUnfrozen() {
        reportVideoUnfrozen();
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
