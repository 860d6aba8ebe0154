/*
 * Main-looper task that empties the overlay's canvas and then re-checks whether the overlay window
 * should stay attached, since an empty canvas detaches it.
 */
package com.mivilin.rescuesdk.internal;

final class CanvasClearRunnable implements Runnable {
    private final WhiteboardOverlay owner;

    private CanvasClearRunnable(WhiteboardOverlay owner) {
        this.owner = owner;
    }

    public static Runnable create(WhiteboardOverlay owner) {
        return new CanvasClearRunnable(owner);
    }

    @Override
    public final void run() {
        this.owner.canvas.clear();
        this.owner.updateVisibility();
    }
}
