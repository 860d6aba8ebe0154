// Stand-in for com.orange.dgil.trail.core.common.Point, part of Orange's trail library (stroke
// smoothing and drawing) whose rest is not checked in and that no registry serves: a mutable
// integer point that the sliding windows reuse.
package com.orange.dgil.trail.core.common;

public class Point {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isSameAs(Point other) {
        return other != null && x == other.x && y == other.y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
