package com.mivilin.rescuesdk.internal;

import android.opengl.GLSurfaceView;

/**
 * A GL renderer of the stream view that also takes the view transform: setTransform hands it a
 * matrix, resetTransform returns it to the identity.
 */
public interface StreamRenderer extends GLSurfaceView.Renderer {

    void setTransform(float[] mvp);

    void resetTransform();
}
