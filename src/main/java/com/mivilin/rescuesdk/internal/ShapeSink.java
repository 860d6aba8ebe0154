/*
 * Rendering target keyed by drawing id. It draws rectangles and ellipses from bounding boxes,
 * replaces a drawing's points, and erases a drawing.
 */
package com.mivilin.rescuesdk.internal;

public interface ShapeSink {

    void drawRect(int drawingId, float left, float top, float right, float bottom, float brushWidth, int brushColor, int fillColor);

    void updatePoints(int drawingId, float[] points);

    void eraseDrawing(int drawingId);

    void drawEllipse(int drawingId, float left, float top, float right, float bottom, float brushWidth, int brushColor, int fillColor);
}
