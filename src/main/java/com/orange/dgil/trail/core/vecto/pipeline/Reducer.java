package com.orange.dgil.trail.core.vecto.pipeline;

import com.orange.dgil.trail.core.common.Point;
import com.orange.dgil.trail.core.vecto.SlidingWindow;

/**
 * Each full window is simplified and only the point at the result index is output. That point then
 * becomes the start of the next window.
 */
public final class Reducer implements Resizable {

    private final PointOutput output;

    private final Simplifier simplifier;

    private final SlidingWindow window;

    private Point[] buffer;

    /** Number of points pending in the buffer. */
    private int pending;

    /** True until the first point has been added to the reducer. */
    private boolean first;

    public Reducer(PointOutput output) {
        simplifier = new Simplifier(this);
        // Shares the simplifier's window, so the points added here are the ones simplify()
        // examines.
        window = simplifier.getWindow();
        buffer = new Point[window.getCapacity()];
        first = true;
        this.output = output;
        initBuffer();
    }

    /** Initializes the points stored in the buffer. */
    private void initBuffer() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = new Point();
        }
    }

    public final void reset() {
        first = true;
        pending = 0;
        window.clear();
    }

    public final void add(Point point) {
        window.add(point);

        if (first) {
            first = false;
            // The first point is always output, and right away by the emitBuffered call below.
            bufferPoint(point);
        } else if (window.isFull()) {
            // With the default capacity 8, the result index is between 2 and 6, so discard() keeps
            // at least two points.
            simplifier.simplify();
            emitOldest();
        }

        emitBuffered(false);
    }

    /** Simplifies the remaining points while that keeps changing them, then outputs the last point. */
    public final void flush() {
        boolean changed = true;
        // Fewer than three points leave no inner point to test.
        while (window.getCount() >= 3 && changed) {
            simplifier.simplify();
            changed = simplifier.isChanged();
            if (changed) {
                emitOldest();
            }
        }

        // Requires at least one point since reset; otherwise getLast throws
        // SlidingWindowIndexException.
        bufferPoint(window.getLast());
        emitBuffered(true);
    }

    /** Buffers the point at the simplifier's result index and drops the points before it. */
    private void emitOldest() {
        int index = simplifier.getResultSize();
        bufferPoint(window.get(index));
        // The kept point moves to index 0 and anchors the next simplification.
        window.discard(index);
    }

    /** Stores the given point in the buffer. Later it will be output by {@link #emitBuffered}. */
    private void bufferPoint(Point point) {
        buffer[pending].set(point.getX(), point.getY());
        pending++;
    }

    private void emitBuffered(boolean flushing) {
        for (int i = 0; i < pending; i++) {
            // Only the final point of a flush goes to writeFinalPoint.
            boolean last = flushing && i == pending - 1;
            emitPoint(buffer[i], last);
        }
        pending = 0;
    }

    private void emitPoint(Point point, boolean last) {
        int x = point.getX();
        int y = point.getY();

        if (last) {
            output.writeFinalPoint(x, y);
        } else {
            output.writePoint(x, y);
        }
    }

    public final Tolerance getTolerance() {
        return simplifier.getTolerance();
    }

    @Override
    public final void resize(int size) {
        buffer = new Point[size];
        initBuffer();
    }
}
