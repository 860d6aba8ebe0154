package com.mivilin.rescuesdk.internal;

/**
 * Creates the frame source: the PauseNotifierSource that a streaming session's result handler adds
 * its pause callback to, or removes it from. CaptureSource extends it; DefaultAgentFactory gives a
 * plain PauseNotifier.
 */
public interface FrameSourceFactory {

    /**
     * This method creates the frame source.
     *
     * @return The frame source.
     * @throws SessionException in case of any failure.
     */
    PauseNotifierSource createFrameSource() throws SessionException;

}
