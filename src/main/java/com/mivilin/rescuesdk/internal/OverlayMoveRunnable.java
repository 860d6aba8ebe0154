/*
 * Applies a move on the main looper. With the laser pointer on, the small overlay window is moved
 * so that it is centered on the point; otherwise the canvas pen moves.
 */
package com.mivilin.rescuesdk.internal;

final class OverlayMoveRunnable implements Runnable {
    private final WhiteboardOverlay owner;
    private final int x;
    private final int y;

    private OverlayMoveRunnable(WhiteboardOverlay owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public static Runnable create(WhiteboardOverlay owner, int x, int y) {
        return new OverlayMoveRunnable(owner, x, y);
    }

    @Override
    public final void run() {
        if (this.owner.floating) {
            // Example: stroke width 20 gives a half-size of 10, so point (100, 50) puts the
            // window's corner at (90, 40).
            int size = (int) this.owner.paints.strokePaint().getStrokeWidth() / 2;
            this.owner.layoutParams.x = this.x - size;
            this.owner.layoutParams.y = this.y - size;
            this.owner.viewManager.updateViewLayout(this.owner.canvas, this.owner.layoutParams);
        } else {
            this.owner.canvas.moveTo(this.x, this.y);
        }
        this.owner.updateVisibility();
    }
}
