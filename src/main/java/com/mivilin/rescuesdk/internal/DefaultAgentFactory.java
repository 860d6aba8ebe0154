package com.mivilin.rescuesdk.internal;

public class DefaultAgentFactory implements SessionFactory2 {

    /**
     * Always returns a new PauseNotifier.
     */
    @Override
    public ProjectionRequester createFrameSource() throws SessionException {
        return new PauseNotifier();
    }
}
