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
    public void sendEmpty133() {
        sendSessionKey();
    }

    @Override
    public void sendEmpty134() {
        sendSessionId();
    }

    @Override
    public void sendCommand139() {
        sendClientId();
    }

    @Override
    public void sendCommand140() {
        sendToken();
    }

    @Override
    public void sendIntPair(int first, int second) {
    }

    @Override
    public void sendCommand141() {
    }

    @Override
    public void sendCommand142() {
    }

    @Override
    public void sendCommand143() {
    }

    @Override
    public void sendCommand144() {
    }

    @Override
    public void sendEmpty137() {
    }

    @Override
    public void sendEmpty138() {
    }
}
