package com.mivilin.rescuesdk.internal;

/**
 * Negotiates the option lines sent over a connection and reports the resulting option set to
 * registered listeners.
 */
public interface OptionsProcessor {

    OptionSet getOptions();

    void addListener(FrameReceiver listener);

    void removeListener(FrameReceiver listener);

    void addOptions(CapabilityFlag... flags);

    boolean negotiate(Connection connection);
}
