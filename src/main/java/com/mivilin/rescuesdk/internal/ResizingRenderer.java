/*
 * Forwarding zoom controller that keeps a copy of the last size and frame so a newly set delegate
 * can be brought up to date. Once a size has been seen, setDelegate replays the stored size and
 * frame to the new delegate.
 */
package com.mivilin.rescuesdk.internal;

public class ResizingRenderer extends ForwardingRenderer {
    private VideoFrames.Frame frameSize;

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Strides come from the width with integer division, e.g. width 640 or 641 gives {640 or
        // 641, 320, 320}.
        this.frameSize = new VideoFrames.Frame(width, height, new int[]{width, width / 2, width / 2}, null);
    }

    @Override
    public void onFrame(VideoFrames.Frame frame) {
        super.onFrame(frame);
        // Frames that arrive before the first size change are forwarded but not kept.
        if (this.frameSize != null) {
            this.frameSize.copyFrom(frame);
        }
    }

    @Override
    public void setDelegate(ZoomController delegate) {
        super.setDelegate(delegate);
        // With no size seen yet, or a null delegate, nothing is replayed.
        if (this.frameSize != null && delegate != null) {
            delegate.onSizeChanged(this.frameSize.width, this.frameSize.height);
            delegate.onFrame(this.frameSize);
        }
    }
}
