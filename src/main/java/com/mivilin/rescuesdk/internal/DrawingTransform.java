package com.mivilin.rescuesdk.internal;

/**
 * Transform of one drawing: the shape id and the six affine values, as read from the wire in row
 * order, so the two rows are the first three and the last three values.
 */
public class DrawingTransform {

    private final int shapeId;
    private final float[] values;

    public DrawingTransform(int shapeId, float m0, float m1, float m2, float m3, float m4, float m5) {
        this.shapeId = shapeId;
        this.values = new float[] { m0, m1, m2, m3, m4, m5 };
    }

    public int getShapeId() {
        return shapeId;
    }

    /**
     * Returns the full 3x3 matrix in row-major order, with the fixed bottom row 0, 0, 1 added.
     */
    public float[] getMatrixValues() {
        return new float[] { values[0], values[1], values[2], values[3], values[4], values[5], 0f, 0f, 1f };
    }
}
