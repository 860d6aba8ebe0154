/*
 * Observable renderer that passes every surface, draw and transform call straight to one wrapped
 * renderer. Adding a listener has no effect, so listeners given to it never receive calls or a
 * replay of earlier events.
 */
package com.mivilin.rescuesdk.internal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DelegatingRenderer implements ObservableRenderer {
    private StreamRenderer delegate;

    public DelegatingRenderer(StreamRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.delegate.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.delegate.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.delegate.onDrawFrame(gl);
    }

    @Override
    public void setTransform(float[] mvp) {
        this.delegate.setTransform(mvp);
    }

    @Override
    public void resetTransform() {
        this.delegate.resetTransform();
    }

    /**
     * The renderer given here is not stored or called.
     */
    @Override
    public void addListener(StreamRenderer renderer) {

    }
}
