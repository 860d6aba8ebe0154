/*
 * Rectangle shape built from a wire-format rectangle's corner points. It is stored as a bounding
 * box and replayed onto a ShapeSink as a drawRect call, with fill and brush color channels swapped
 * at creation.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Drawing;
import belsaTro.Point;
import belsaTro.Rect;

public class RectShape extends ShapeBase {
    private RectShape(int id, float left, float top, float right, float bottom, float brushWidth, int fillColor, int brushColor) {
        super(left, right, id, bottom, top, brushColor, brushWidth, fillColor);
    }

    @Override
    public void draw(ShapeSink sink) {
        sink.drawRect(this.getShapeId(), this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), this.getBrushWidth(), this.getFillColor(), this.getBrushColor());
    }

    public static DrawingShape create(Drawing drawing, Rect rect, int id) {
        Point topLeft = rect.topLeft();
        Point bottomRight = rect.bottomRight();
        // The corners are taken as given, with no reordering. Example: topLeft (0, 10) and
        // bottomRight (5, 2) give left 0, top 10, right 5, bottom 2.
        return (new RectShape.RectBuilder(id, topLeft.x(), topLeft.y(), bottomRight.x(), bottomRight.y())).brushWidth(drawing.brushWidth()).fillColor(ColorChannelSwapper.swapColorChannels(drawing.fillColor())).brushColor(ColorChannelSwapper.swapColorChannels(drawing.brushColor())).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof RectShape)) {
            return false;
        } else {
            return super.equals(o);
        }
    }

    public static class RectBuilder extends ShapeBuilder {
        public RectBuilder(int id, float left, float top, float right, float bottom) {
            super(id, left, top, right, bottom);
        }

        @Override
        public DrawingShape build() {
            // Brush and fill are passed into crossed slots here, and draw crosses them back, so
            // keep both places in step.
            return new RectShape(this.getId(), this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), this.getBrushWidth(), this.getBrushColor(), this.getFillColor());
        }
    }
}
