// Stand-in for QuillParameters of Orange's trail library (com.orange.dgil.trail.android.drawingtool.quillpen),
// which is not checked in and that no registry serves: the quill, the elliptic nib strokes are drawn
// with, given by its two axes and the angle of its long axis. The stand-in keeps only the ratio of the
// axes; the nib's size is its own.
package com.orange.dgil.trail.android.drawingtool.quillpen;

public class QuillParameters {
    private final Runnable onChange;
    private int length = 1;
    private int breadth = 1;
    private int angleDegrees;

    public QuillParameters(Runnable onChange) {
        this.onChange = onChange;
    }

    /** The nib's two axes, of which the stand-in keeps the ratio, e.g. 1500 by 500 for a 3:1 nib. */
    public void setQuillWidthHeightMicrometers(int length, int breadth) {
        if (length <= 0 || breadth <= 0) {
            throw new IllegalArgumentException("Nib axes must be positive: " + length + "x" + breadth);
        }
        this.length = Math.max(length, breadth);
        this.breadth = Math.min(length, breadth);
        onChange.run();
    }

    /** Angle of the long axis, in degrees from the x axis, turning as the drawing's y axis does. */
    public void setQuillAngleDeg(int angleDegrees) {
        this.angleDegrees = angleDegrees;
        onChange.run();
    }

    /**
     * Width of the mark the nib leaves along a segment in the given direction, for a nib whose long
     * axis is {@code size}: the extent of the ellipse across the segment.
     */
    public float widthAcross(float size, double directionRadians) {
        double a = size / 2.0;
        double b = a * breadth / length;
        double relative = directionRadians - Math.toRadians(angleDegrees);
        double sin = Math.sin(relative);
        double cos = Math.cos(relative);
        return (float) (2.0 * Math.sqrt(a * a * sin * sin + b * b * cos * cos));
    }
}
