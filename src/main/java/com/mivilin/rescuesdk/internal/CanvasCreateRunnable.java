/*
 * Builds the overlay's WhiteboardCanvas from the overlay's application context and the given paint
 * provider. WhiteboardOverlay posts it from its constructor, so the canvas field stays null until
 * this task has run.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

final class CanvasCreateRunnable implements Runnable {
    private final WhiteboardOverlay owner;
    private final WhiteboardPaintProvider paints;

    private CanvasCreateRunnable(WhiteboardOverlay owner, WhiteboardPaintProvider paints) {
        this.owner = owner;
        this.paints = paints;
    }

    public static Runnable create(WhiteboardOverlay owner, WhiteboardPaintProvider paints) {
        return new CanvasCreateRunnable(owner, paints);
    }

    @Override
    public final void run() {
        this.owner.canvas = new WhiteboardCanvas(this.owner.context, this.paints);
    }
}
