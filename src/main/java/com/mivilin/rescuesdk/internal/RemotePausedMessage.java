/*
 * Wraps one paused flag and writes it as "RCRVPAUSED:1\n" when paused and "RCRVPAUSED:0\n"
 * otherwise; it has no parser.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Paused state notification.
 */
public class RemotePausedMessage implements ProtocolMessage {

    boolean paused;

    public RemotePausedMessage(boolean value) {
        paused = value;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "RCRVPAUSED:%d\n", (paused ? 1 : 0));
    }

    public boolean isPaused() {
        return paused;
    }
}
