/*
 * Base zoom controller that forwards size changes, frames and zoom reads and writes to a delegate
 * that can be replaced at any time.
 */
package com.mivilin.rescuesdk.internal;

public abstract class ForwardingRenderer implements ZoomController {
    /**
     * Starts as a ProxyFactory proxy, so calls made before setDelegate do not meet a null field.
     */
    private ZoomController delegate = ProxyFactory.createProxy(ZoomController.class);

    /**
     * Null is accepted; later forwarding calls would then throw NullPointerException.
     */
    public void setDelegate(ZoomController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.delegate.onSizeChanged(width, height);
    }

    @Override
    public void onFrame(VideoFrames.Frame arrayHolder) {
        this.delegate.onFrame(arrayHolder);
    }

    @Override
    public void setZoom(float z) {
        this.delegate.setZoom(z);
    }

    @Override
    public float getZoom() {
        return this.delegate.getZoom();
    }
}
