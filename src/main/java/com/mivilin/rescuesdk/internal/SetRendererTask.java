/*
 * Runnable that captures a custom GL surface view and a renderer; running it calls
 * CustomGLSurfaceView.setRendererOnGlThread with both, so the change happens on whichever thread
 * runs the task.
 */
package com.mivilin.rescuesdk.internal;

import android.opengl.GLSurfaceView;

import com.mivilin.rescuesdk.internal.streaming.renderer.CustomGLSurfaceView;

public final class SetRendererTask implements Runnable {
    private final CustomGLSurfaceView arg$1;
    private final GLSurfaceView.Renderer arg$2;

    private SetRendererTask(CustomGLSurfaceView arg$1, GLSurfaceView.Renderer arg$2) {
        this.arg$1 = arg$1;
        this.arg$2 = arg$2;
    }

    public static Runnable create(CustomGLSurfaceView arg$1, GLSurfaceView.Renderer arg$2) {
        return new SetRendererTask(arg$1, arg$2);
    }

    @Override
    public final void run() {
        CustomGLSurfaceView.setRendererOnGlThread(this.arg$1, this.arg$2);
    }
}
