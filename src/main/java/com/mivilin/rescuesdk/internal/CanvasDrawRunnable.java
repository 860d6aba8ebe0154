/*
 * Carries one coordinate pair to the overlay's canvas as a draw step. WhiteboardOverlay.drawTo
 * posts it to the main-looper handler, so the canvas call happens on that thread.
 */
package com.mivilin.rescuesdk.internal;

final class CanvasDrawRunnable implements Runnable {

    private final WhiteboardOverlay owner;
    private final int x;
    private final int y;

    private CanvasDrawRunnable(WhiteboardOverlay owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public static Runnable create(WhiteboardOverlay owner, int x, int y) {
        return new CanvasDrawRunnable(owner, x, y);
    }

    @Override
    public final void run() {
        this.owner.canvas.drawTo(this.x, this.y);
    }
}
