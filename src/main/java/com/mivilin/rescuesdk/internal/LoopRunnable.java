/*
 * Runnable that calls the worker's runTask, which starts the capture session.
 * CaptureController.stop hands one to its CompletionTask.
 */
package com.mivilin.rescuesdk.internal;

final class LoopRunnable implements Runnable {

    private final CaptureLoopWorker loop;

    private LoopRunnable(CaptureLoopWorker loop) {
        this.loop = loop;
    }

    public static Runnable of(CaptureLoopWorker loop) {
        return new LoopRunnable(loop);
    }

    @Override
    public final void run() {
        loop.runTask();
    }
}
