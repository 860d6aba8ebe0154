package com.mivilin.rescuesdk.internal;

/**
 * Told the new width and height whenever the video size changes.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
