package com.mivilin.rescuesdk.internal;

/**
 * Applies a pause callback to a frame source according to the session type.
 */
public interface ResultHandler {
    void handle(PauseNotifierSource.PauseCallback pauseCallback);
}
