package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.IVideoFrame;
import com.mivilin.mediaclientlibjava.IVideoFrameListener;

/**
 * Hands the media session's local video frames to a renderer: a new size first, then each frame.
 */
final class FrameListenerAdapter implements IVideoFrameListener {
    private final ZoomController renderer;
    private int width;
    private int height;

    private FrameListenerAdapter(ZoomController renderer) {
        this.renderer = renderer;
    }

    static IVideoFrameListener adapt(ZoomController renderer) {
        return new FrameListenerAdapter(renderer);
    }

    @Override
    public void OnFrame(IVideoFrame frame, String sessionKey) {
        if (frame.width != width || frame.height != height) {
            width = frame.width;
            height = frame.height;
            renderer.onSizeChanged(width, height);
        }
        renderer.onFrame(new VideoFrames.Frame(frame.width, frame.height, frame.yuvStrides, frame.yuvPlanes));
    }
}
