/*
 * Turns a message whose payload is a completed drawing into a RectShape or an EllipseShape. The
 * choice is made by double dispatch, first over the payload and then over the drawing's shape.
 * When neither visit method here is called, the method returns null.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Drawing;
import belsaTro.DrawingCompleted;
import belsaTro.Ellipse;
import belsaTro.Message;
import belsaTro.Payload;
import belsaTro.Rect;
import belsaTro.Shape;

public class DrawingShapeFactory implements ShapeFactory {
    @Override
    public DrawingShape createShape(Message m) {
        // A one-element array lets the anonymous visitors store the result, because captured
        // locals must be effectively final.
        final DrawingShape[] result = new DrawingShape[]{null};
        m.acceptPayloadVisitor(new Payload.Visitor() {
            @Override
            public void visitDrawingCompleted(DrawingCompleted drawingCompleted) {
                final Drawing drawing = drawingCompleted.drawing();
                final int id = drawingCompleted.drawingId();
                drawing.acceptShapeVisitor(new Shape.Visitor() {
                    @Override
                    public void visitRect(Rect rect) {
                        result[0] = RectShape.create(drawing, rect, id);
                    }

                    @Override
                    public void visitEllipse(Ellipse ellipse) {
                        result[0] = EllipseShape.create(drawing, ellipse, id);
                    }
                });
            }
        });
        return result[0];
    }
}
