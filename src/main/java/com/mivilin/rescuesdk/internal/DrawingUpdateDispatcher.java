/*
 * Forwards drawing updates to a ShapeSink. New shapes draw themselves onto it, and erase and point
 * updates are applied one drawing id at a time.
 */
package com.mivilin.rescuesdk.internal;

public class DrawingUpdateDispatcher implements DrawingUpdates {
    private final ShapeSink sink;

    public DrawingUpdateDispatcher(ShapeSink sink) {
        this.sink = sink;
    }

    @Override
    public void addShapes(DrawingShape[] shapes) {
        for (DrawingShape s : shapes) {
            s.draw(this.sink);
        }
    }

    @Override
    public void removeDrawings(int[] drawingIds) {
        for (int i = 0; i < drawingIds.length; ++i) {
            this.sink.eraseDrawing(drawingIds[i]);
        }
    }

    @Override
    public void updatePoints(int[] drawingIds, float[][] points) {
        // points needs at least as many rows as drawingIds, with row i belonging to id i. Fewer
        // rows throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < drawingIds.length; ++i) {
            this.sink.updatePoints(drawingIds[i], points[i]);
        }
    }
}
