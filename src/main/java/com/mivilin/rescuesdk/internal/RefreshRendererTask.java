/*
 * Runnable holding a GlRendererDelegate that resets its transform when run; instances are made
 * only through the static create method.
 */
package com.mivilin.rescuesdk.internal;

public final class RefreshRendererTask implements Runnable {
    private final GlRendererDelegate arg$1;

    private RefreshRendererTask(GlRendererDelegate arg$1) {
        this.arg$1 = arg$1;
    }

    public static Runnable create(GlRendererDelegate arg$1) {
        return new RefreshRendererTask(arg$1);
    }

    @Override
    public final void run() {
        this.arg$1.resetTransform();
    }
}
