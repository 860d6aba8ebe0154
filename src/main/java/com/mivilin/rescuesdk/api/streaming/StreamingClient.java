package com.mivilin.rescuesdk.api.streaming;

/**
 * An interface representing common streaming related operations.
 */
public interface StreamingClient {

    /**
     * Stops the streaming.
     */
    void stop();

    /**
     * Pauses the streaming.
     */
    void pause();

    /**
     * Resumes the streaming.
     */
    void resume();

}
