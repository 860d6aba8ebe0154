/*
 * Fans GL renderer callbacks out to two targets: a RendererEventDispatcher wrapping the
 * constructor's renderer, then an optional listener. Each callback reaches the dispatcher first,
 * so its recorded state is current before the listener sees the call. setListener first has the
 * dispatcher replay the latest surface and transform events to the new listener, then stores it so
 * later callbacks reach it directly.
 */
package com.mivilin.rescuesdk.internal;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlRendererDelegate implements StreamRenderer {
    private final Logger logger = LoggerFactory.getLogger(getClass().getName());

    /**
     * Records surface and transform events for replay and forwards every call to the wrapped
     * renderer.
     */
    private ObservableRenderer dispatcher;

    /**
     * Null until setListener gets a non-null renderer; each callback checks it before forwarding.
     */
    private StreamRenderer listener;

    public GlRendererDelegate(StreamRenderer delegate) {
        dispatcher = new RendererEventDispatcher(delegate);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        dispatcher.onSurfaceCreated(gl, config);
        if (listener != null) {
            listener.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        dispatcher.onSurfaceChanged(gl, width, height);
        if (listener != null) {
            listener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draw calls are forwarded but the dispatcher does not record them for replay.
        dispatcher.onDrawFrame(gl);
        if (listener != null) {
            listener.onDrawFrame(gl);
        }
    }

    public void setListener(StreamRenderer renderer) {
        // A null renderer leaves any current listener in place.
        if (renderer == null) {
            return;
        }
        EGL10 eglContext = (EGL10) EGLContext.getEGL();
        EGLContext currentContext = eglContext.eglGetCurrentContext();
        // Off the GL thread there is no current context; this is only logged at debug level and
        // registration still goes ahead.
        if (currentContext.equals(EGL10.EGL_NO_CONTEXT)) {
            logger.debug("This method must be called from the GLThread!");
        }
        // Replays the stored surface and transform events so the new listener catches up before it
        // receives later callbacks directly.
        dispatcher.addListener(renderer);
        this.listener = renderer;
    }

    @Override
    public void setTransform(float[] mvp) {
        dispatcher.setTransform(mvp);
        if (listener != null) {
            listener.setTransform(mvp);
        }
    }

    @Override
    public void resetTransform() {
        dispatcher.resetTransform();
        if (listener != null) {
            listener.resetTransform();
        }
    }
}
