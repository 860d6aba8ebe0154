package com.mivilin.rescuesdk.internal;

/**
 * Control packets a streaming session sends back to the technician while it runs; each call
 * sends one packet. What each reports: 133 the video paused, 134 resumed, the int pair the video
 * size, 139 frozen, 140 unfrozen, 141 the flashlight turned on, 142 off, 143 the recording
 * muted, 144 unmuted, 137 the audio started, 138 stopped.
 */
public interface ControlCommands {

    void sendVideoPaused();

    void sendVideoResumed();

    void sendIntPair(int first, int second);

    void sendVideoFrozen();

    void sendVideoUnfrozen();

    void sendFlashlightOn();

    void sendFlashlightOff();

    void sendRecordingMuted();

    void sendRecordingUnmuted();

    void sendAudioPlayoutStarted();

    void sendAudioPlayoutStopped();
}
