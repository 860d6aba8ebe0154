/*
 * Start, stop and running-state contract for media, with a video size listener.
 */
package com.mivilin.rescuesdk.internal;

public interface MediaController {
    void start();
    void setListener(VideoSizeListener listener);
    void stop();
    boolean isRunning();

}
