/*
 * Carries out the camera streaming extension calls on one shared StreamingController.
 * startRendering and stopRendering are posted as runnables to the main-thread executor, where a
 * view holder is built and attached or the controller is reset. flashOn and flashOff call the
 * controller directly on the caller's thread.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.ext.CameraStreamView;
import com.mivilin.rescuesdk.api.ext.CameraStreamingExtension;
import com.mivilin.rescuesdk.internal.MainThread;
import com.mivilin.rescuesdk.internal.FlagSetterChain;
import com.mivilin.rescuesdk.internal.FlagSetterChainImpl;
import com.mivilin.rescuesdk.internal.StreamViewHolder;

import java.util.concurrent.Executor;

public class CameraStreamingExtensionImpl implements CameraStreamingExtension {
    /**
     * Package-private so RenderStartRunnable can build the holder and attach it from the executor
     * thread.
     */
    final StreamViewHolder.StreamViewHolderFactory sessionFactory;
    final StreamingController controller;
    private final Executor executor;
    /**
     * Static, so every extension object shares this one instance, and getFactory returns it.
     */
    public static final FlagSetterChainImpl renderFactory = new FlagSetterChainImpl();

    @Inject
    public CameraStreamingExtensionImpl(@MainThread Executor executor, StreamingController controller, StreamViewHolder.StreamViewHolderFactory sessionFactory) {
        this.executor = executor;
        this.controller = controller;
        this.sessionFactory = sessionFactory;
    }

    @Override
    public void startRendering(CameraStreamView view) {
        executor.execute(RenderStartRunnable.create(this, view));
    }

    @Override
    public void stopRendering() {
        executor.execute(RenderStopRunnable.create(controller));
    }

    @Override
    public void flashOn() {
        controller.pauseRendering();
    }

    @Override
    public void flashOff() {
        controller.resumeRendering();
    }

    public FlagSetterChain getFactory() {
        return renderFactory;
    }
}
