/*
 * Minimal stream renderer that only fits the viewport to the surface and clears the color and
 * depth buffers each frame; surface creation and transform calls do nothing.
 */
package com.mivilin.rescuesdk.internal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DefaultGlRenderer implements StreamRenderer {
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport starts at the origin and spans the whole surface, e.g. 1280 by 720.
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void setTransform(float[] mvp) {
    }

    @Override
    public void resetTransform() {
    }
}
