package com.mivilin.rescuesdk.internal;

/**
 * Target of the decoded video: it is told the stream size, receives each frame, and carries a zoom
 * factor that fades animate between 0 and 1.
 */
public interface ZoomController {

    void onSizeChanged(int width, int height);

    void onFrame(VideoFrames.Frame frame);

    void setZoom(float zoom);

    float getZoom();
}
