/*
 * Runs on the main-thread executor for stopRendering and resets the controller, which drops the
 * holder and releases the session resource.
 */
package com.mivilin.rescuesdk.internal.ext;

final class RenderStopRunnable implements Runnable {
    private final StreamingController controller;

    private RenderStopRunnable(StreamingController controller) {
        this.controller = controller;
    }

    public static Runnable create(StreamingController controller) {
        return new RenderStopRunnable(controller);
    }

    @Override
    public final void run() {
        controller.reset();
    }
}
