// Stand-in for Orange's trail library (com.orange.dgil.trail), which is not checked in and that no
// registry serves: the drawing options a trail drawer hands out (its type is unnamed in the callers).
package com.orange.dgil.trail.a;

public class TrailOptions {
    private final Runnable onChange;
    private final TrailNib nib;
    private int color = 0xffff0000;
    private boolean outlined;
    private int outlineColor = 0xff000000;

    public TrailOptions(Runnable onChange) {
        this.onChange = onChange;
        this.nib = new TrailNib(onChange);
    }

    /** Colour of the strokes started from now on. */
    public void a(int color) {
        this.color = color;
        onChange.run();
    }

    /** Whether strokes are drawn with an outline around them. */
    public void a(boolean outlined) {
        this.outlined = outlined;
        onChange.run();
    }

    /** Colour of the outline. */
    public void b(int outlineColor) {
        this.outlineColor = outlineColor;
        onChange.run();
    }

    /** The nib the strokes are drawn with. */
    public TrailNib d() {
        return nib;
    }

    public int getColor() {
        return color;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public int getOutlineColor() {
        return outlineColor;
    }
}
