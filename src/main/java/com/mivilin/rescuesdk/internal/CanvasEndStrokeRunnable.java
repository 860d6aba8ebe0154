/*
 * Ends the current stroke on the overlay's canvas. WhiteboardOverlay.endStroke posts it to the
 * main-looper handler instead of calling the canvas directly.
 */
package com.mivilin.rescuesdk.internal;

final class CanvasEndStrokeRunnable implements Runnable {
    private final WhiteboardOverlay owner;

    private CanvasEndStrokeRunnable(WhiteboardOverlay owner) {
        this.owner = owner;
    }

    public static Runnable create(WhiteboardOverlay owner) {
        return new CanvasEndStrokeRunnable(owner);
    }

    @Override
    public final void run() {
        this.owner.canvas.endStroke();
    }
}
