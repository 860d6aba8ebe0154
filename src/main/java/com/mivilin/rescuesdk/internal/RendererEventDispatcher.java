/*
 * Forwards renderer callbacks to a wrapped renderer while keeping the latest surface-created,
 * surface-changed and transform event, so a listener added later can be brought to the current
 * state. addListener replays the stored events to that listener only; this class does not send it
 * later callbacks. Setting and resetting the transform share one slot, so only whichever came last
 * is replayed.
 */
package com.mivilin.rescuesdk.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererEventDispatcher implements ObservableRenderer {

    // Latest event of each kind, replayed in order to every newly added listener.
    private HashMap<Class, Event> events = new LinkedHashMap<>();
    private final StreamRenderer delegate;

    public RendererEventDispatcher(StreamRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Stored before forwarding; a later call replaces this entry but keeps its first position
        // in the LinkedHashMap order.
        events.put(SurfaceCreatedEvent.class, new SurfaceCreatedEvent(gl, config));
        this.delegate.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        events.put(SurfaceChangedEvent.class, new SurfaceChangedEvent(gl, width, height));
        this.delegate.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draw calls are not recorded, so a replay never draws.
        this.delegate.onDrawFrame(gl);
    }

    @Override
    public void addListener(StreamRenderer renderer) {
        // Replays in the order each kind was first stored, e.g. created, changed, then transform;
        // with nothing stored the listener gets no calls.
        for (Event e : events.values()) {
            e.dispatch(renderer);
        }
    }

    @Override
    public void setTransform(float[] mvp) {
        // Shares the RendererEvent key with resetTransform, so a reset after a set replaces the
        // matrix and replay calls only resetTransform.
        events.put(RendererEvent.class, new MatrixEvent(mvp));
        this.delegate.setTransform(mvp);
    }

    @Override
    public void resetTransform() {
        events.put(RendererEvent.class, new StartEvent());
        this.delegate.resetTransform();
    }


    /**
     * One recorded callback, re-issued against a given renderer.
     */
    interface Event {
        void dispatch(StreamRenderer renderer);
    }

    /**
     * Used as the single map key for both transform events.
     */
    interface RendererEvent extends Event {
    }

    /**
     * Replays as resetTransform and carries no data.
     */
    class StartEvent implements RendererEvent {

        private StartEvent() {
        }

        @Override
        public void dispatch(StreamRenderer renderer) {
            renderer.resetTransform();
        }
    }

    class MatrixEvent implements RendererEvent {

        private float[] matrix;

        public MatrixEvent(float[] mvp) {
            // Keeps the caller's array, not a copy, so later writes to it show up in a replay.
            this.matrix = mvp;
        }

        @Override
        public void dispatch(StreamRenderer renderer) {
            renderer.setTransform(matrix);
        }
    }

    class SurfaceChangedEvent implements Event {
        private final GL10 gl;
        private final int width;
        private final int height;

        public SurfaceChangedEvent(GL10 gl, int width, int height) {
            this.gl = gl;
            this.width = width;
            this.height = height;
        }

        @Override
        public void dispatch(StreamRenderer renderer) {
            renderer.onSurfaceChanged(gl, width, height);
        }
    }

    class SurfaceCreatedEvent implements Event {
        private final GL10 gl;
        private final EGLConfig config;

        public SurfaceCreatedEvent(GL10 gl, EGLConfig config) {
            this.gl = gl;
            this.config = config;
        }

        @Override
        public void dispatch(StreamRenderer renderer) {
            renderer.onSurfaceCreated(gl, config);
        }
    }
}
