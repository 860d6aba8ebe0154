package com.mivilin.rescuesdk.internal;

public class DefaultAgentFactory implements FrameSourceFactory {

    /**
     * Always returns a new PauseNotifier.
     */
    @Override
    public PauseNotifierSource createFrameSource() throws SessionException {
        return new PauseNotifier();
    }
}
