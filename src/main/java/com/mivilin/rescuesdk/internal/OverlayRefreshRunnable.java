/*
 * Re-applies the overlay's current layout parameters to its attached window. WhiteboardOverlay
 * posts this through the canvas view after replacing those parameters.
 */
package com.mivilin.rescuesdk.internal;

final class OverlayRefreshRunnable implements Runnable {
    private final WhiteboardOverlay owner;

    private OverlayRefreshRunnable(WhiteboardOverlay owner) {
        this.owner = owner;
    }

    public static Runnable create(WhiteboardOverlay owner) {
        return new OverlayRefreshRunnable(owner);
    }

    @Override
    public final void run() {
        this.owner.refreshLayout();
    }
}
