/*
 * Ellipse shape built from a wire-format ellipse. It stores the ellipse as a bounding box and
 * replays it onto a ShapeSink as a drawEllipse call. The factory method converts the center and
 * radii to edges and swaps the channels of the fill and brush colors before building.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Drawing;
import belsaTro.Ellipse;

public class EllipseShape extends ShapeBase {
    private EllipseShape(int id, float left, float top, float right, float bottom, float brushWidth, int fillColor, int brushColor) {
        super(left, right, id, bottom, top, brushColor, brushWidth, fillColor);
    }

    @Override
    public void draw(ShapeSink sink) {
        sink.drawEllipse(this.getShapeId(), this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), this.getBrushWidth(), this.getFillColor(), this.getBrushColor());
    }

    public static DrawingShape create(Drawing drawing, Ellipse ellipse, int id) {
        // Top is center y plus radius y and bottom is center y minus it. Example: center (10, 20)
        // with radii (4, 6) gives left 6, top 26, right 14, bottom 14.
        float left = ellipse.center().x() - ellipse.radiusX();
        float top = ellipse.center().y() + ellipse.radiusY();
        float right = ellipse.center().x() + ellipse.radiusX();
        float bottom = ellipse.center().y() - ellipse.radiusY();
        return (new EllipseShape.EllipseBuilder(id, left, top, right, bottom)).brushWidth(drawing.brushWidth()).fillColor(ColorChannelSwapper.swapColorChannels(drawing.fillColor())).brushColor(ColorChannelSwapper.swapColorChannels(drawing.brushColor())).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EllipseShape)) {
            return false;
        } else {
            return super.equals(o);
        }
    }

    public static class EllipseBuilder extends ShapeBuilder {
        public EllipseBuilder(int id, float left, float top, float right, float bottom) {
            super(id, left, top, right, bottom);
        }

        @Override
        public DrawingShape build() {
            // Brush color is passed into the fill slot and fill into the brush slot, and draw
            // passes them crossed again. The sink therefore gets brush then fill, so change both
            // places together.
            return new EllipseShape(this.getId(), this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), this.getBrushWidth(), this.getBrushColor(), this.getFillColor());
        }
    }
}
