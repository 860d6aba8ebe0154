/*
 * Receives shape additions, drawing erasures and point updates, each keyed by drawing id.
 */
package com.mivilin.rescuesdk.internal;

public interface DrawingUpdates {
    void removeDrawings(int[] drawingIds);

    void updatePoints(int[] drawingIds, float[][] points);

    void addShapes(DrawingShape[] shapes);
}
