/*
 * Immutable base for rectangle and ellipse shapes. It holds a drawing id, a bounding box, a brush
 * width and the brush and fill colors, with value equality and a matching hash over all eight
 * fields. The nested builder takes the id and box up front, collects the width and colors through
 * chained setters, and leaves construction to the subclass's build method. Subclasses add only
 * their own draw call and a type check in equals.
 */
package com.mivilin.rescuesdk.internal;

import android.graphics.RectF;

import java.util.Arrays;

public abstract class ShapeBase implements DrawingShape {
    protected final float left;
    protected final float right;
    protected final int id;
    protected final float bottom;
    protected final float top;
    protected final int brushColor;
    protected final float brushWidth;
    protected final int fillColor;

    /**
     * The parameter order is left, right, id, bottom, top, brush color, width, fill, not the usual
     * box order. Subclasses must pass their arguments in exactly this order.
     */
    public ShapeBase(float left, float right, int id, float bottom, float top, int brushColor, float brushWidth, int fillColor) {
        this.left = left;
        this.right = right;
        this.id = id;
        this.bottom = bottom;
        this.top = top;
        this.brushColor = brushColor;
        this.brushWidth = brushWidth;
        this.fillColor = fillColor;
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public float getRight() {
        return this.right;
    }

    public float getBottom() {
        return this.bottom;
    }

    public float getBrushWidth() {
        return this.brushWidth;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getBrushColor() {
        return this.brushColor;
    }

    /**
     * Returns the same value as getId; the subclasses' draw calls use this getter.
     */
    public int getShapeId() {
        return this.id;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public RectF toRectF() {
        // RectF takes left, top, right, bottom in that order. For an ellipse the stored top is
        // greater than bottom, so the rect has negative height: top 26 and bottom 14 give -12.
        return new RectF(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ShapeBase)) {
            return false;
        } else {
            ShapeBase other = (ShapeBase)o;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
            // matches the boxed Float hashing below.
            if (Float.compare(other.left, this.left) != 0) {
                return false;
            } else if (Float.compare(other.top, this.top) != 0) {
                return false;
            } else if (Float.compare(other.right, this.right) != 0) {
                return false;
            } else if (Float.compare(other.bottom, this.bottom) != 0) {
                return false;
            } else if (Float.compare(other.brushWidth, this.brushWidth) != 0) {
                return false;
            } else if (this.fillColor != other.fillColor) {
                return false;
            } else if (this.brushColor != other.brushColor) {
                return false;
            } else {
                return this.id == other.id;
            }
        }
    }

    @Override
    public int hashCode() {
        // Boxing the same eight fields that equals compares keeps the hash consistent with equals.
        return Arrays.hashCode(new Object[]{this.left, this.top, this.right, this.bottom, this.brushWidth, this.fillColor, this.brushColor, this.id});
    }

    public abstract static class ShapeBuilder {
        /**
         * Width and colors stay zero when their setters are never called.
         */
        private float brushWidth;
        private int brushColor;
        private int fillColor;
        private final int id;
        private final float left;
        private final float top;
        private final float right;
        private final float bottom;

        public ShapeBuilder(int id, float left, float top, float right, float bottom) {
            this.id = id;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public abstract DrawingShape build();

        public ShapeBuilder brushWidth(float brushWidth) {
            this.brushWidth = brushWidth;
            return this;
        }

        public ShapeBuilder brushColor(int brushColor) {
            this.brushColor = brushColor;
            return this;
        }

        public ShapeBuilder fillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public float getLeft() {
            return this.left;
        }

        public float getTop() {
            return this.top;
        }

        public float getRight() {
            return this.right;
        }

        public float getBottom() {
            return this.bottom;
        }

        public int getId() {
            return this.id;
        }

        public float getBrushWidth() {
            return this.brushWidth;
        }

        public int getBrushColor() {
            return this.brushColor;
        }

        public int getFillColor() {
            return this.fillColor;
        }
    }
}
