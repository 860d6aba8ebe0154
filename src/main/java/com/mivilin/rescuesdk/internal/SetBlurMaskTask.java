/*
 * Runnable that captures a surface view and a float array and, when run, hands both to
 * CustomGLSurfaceView.setBlurMaskOnGlThread; the array is held by reference, not copied.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.internal.streaming.renderer.CustomGLSurfaceView;

public final class SetBlurMaskTask implements Runnable {
    private final CustomGLSurfaceView arg$1;
    private final float[] arg$2;

    private SetBlurMaskTask(CustomGLSurfaceView arg$1, float[] arg$2) {
        this.arg$1 = arg$1;
        this.arg$2 = arg$2;
    }

    public static Runnable create(CustomGLSurfaceView arg$1, float[] arg$2) {
        return new SetBlurMaskTask(arg$1, arg$2);
    }

    @Override
    public final void run() {
        CustomGLSurfaceView.setBlurMaskOnGlThread(this.arg$1, this.arg$2);
    }
}
