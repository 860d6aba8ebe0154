/*
 * Ties a view holder to the shared MediaStreamingSession resource and forwards whiteboard and
 * drawing calls to it. attachSession points the forwarder at the holder's canvas and obtains the
 * session; reset points it back at proxies, queues a video detach and releases. Flash on and off
 * are queued through whenAvailable.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.internal.ForwardingWhiteboardListener;
import com.mivilin.rescuesdk.internal.NullRendererProvider;
import com.mivilin.rescuesdk.internal.ProxyFactory;
import com.mivilin.rescuesdk.internal.ShapeSink;
import com.mivilin.rescuesdk.internal.SharedResource;
import com.mivilin.rescuesdk.internal.StreamViewHolder;
import com.mivilin.rescuesdk.internal.MediaStreamingSession;
import com.mivilin.rescuesdk.internal.WhiteboardListener;

public class StreamingController {
    private SharedResource<MediaStreamingSession> pipeline;
    /**
     * Starts as a NullRendererProvider and goes back to one on reset; package-private because
     * StartRenderingCallback reads the renderer from it.
     */
    StreamViewHolder session;
    private ForwardingWhiteboardListener streamState;

    @Inject
    public StreamingController(SharedResource<MediaStreamingSession> pipeline) {
        this.pipeline = pipeline;
        this.session = new NullRendererProvider();
        ProxyFactory proxies = ProxyFactory.of(WhiteboardListener.class, ShapeSink.class);

        // This one forwarder is handed out as both WhiteboardListener and ShapeSink, so
        // retargeting it later reaches every consumer that was injected with it.
        this.streamState = new ForwardingWhiteboardListener(proxies.getProxy(WhiteboardListener.class), proxies.getProxy(ShapeSink.class));
    }

    public void attachSession(StreamViewHolder session) {
        // Assigned before obtain, because StartRenderingCallback reads this field to get the
        // renderer.
        this.session = session;
        streamState.setWhiteboardListener(session.getCanvasView());
        streamState.setDrawingListener(session.getCanvas());

        pipeline.obtain(StartRenderingCallback.create(this, session));
    }

    public void reset() {
        session = new NullRendererProvider();
        ProxyFactory proxies = ProxyFactory.of(WhiteboardListener.class, ShapeSink.class);
        streamState.setWhiteboardListener(proxies.getProxy(WhiteboardListener.class));
        streamState.setDrawingListener(proxies.getProxy(ShapeSink.class));

        // The detach is queued first and release follows, answering the obtain made in
        // attachSession.
        pipeline.whenAvailable(PrepareCallback.getInstance());
        pipeline.release();
    }

    public void pauseRendering() {
        pipeline.whenAvailable(ResumeCallback.getInstance());
    }

    public void resumeRendering() {
        pipeline.whenAvailable(ReleaseCallback.getInstance());
    }

    public SharedResource<MediaStreamingSession> getPipeline() {
        return pipeline;
    }

    public WhiteboardListener getPrimaryChannel() {
        return streamState;
    }

    public ShapeSink getSecondaryChannel() {
        return streamState;
    }
}
