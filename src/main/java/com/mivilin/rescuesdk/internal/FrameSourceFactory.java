package com.mivilin.rescuesdk.internal;

/**
 * Capture source interface for streaming capture components. Classes implementing this interface are
 * responsible for providing the required capture components.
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
