package com.mivilin.rescuesdk.internal;

final class LoopRunnable implements Runnable {

    private final CaptureLoop2 loop;

    private LoopRunnable(CaptureLoop2 loop) {
        this.loop = loop;
    }

    public static Runnable of(CaptureLoop2 loop) {
        return new LoopRunnable(loop);
    }

    @Override
    public final void run() {
        // Triggers one capture.
        loop.runTask();
    }
}
