package com.orange.dgil.trail.core.vecto;

import com.google.common.annotations.VisibleForTesting;

/**
 * A sliding window containing a fixed number of points.
 *
 * <p>
 * The points are stored in a fixed-size array. Once the window is filled up, every point added to
 * the window results in the removal of the "oldest" point.
 */
public final class SlidingWindow {

    /**
     * Point instances are allocated once per capacity and reused. add() and discard() overwrite
     * coordinates rather than storing caller objects.
     */
    private com.orange.dgil.trail.core.common.Point[] buffer;

    /**
     * Counts every add since clear(), so it can exceed the capacity. Every use of it as an index
     * is capped with Math.min.
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public SlidingWindow(int capacity) {
        setCapacity(capacity);
    }

    public final void setCapacity(int capacity) {
        // Replaces all points with fresh instances, so stored coordinates are lost.
        buffer = new com.orange.dgil.trail.core.common.Point[capacity];
        fillBuffer();
    }

    public final int getCapacity() {
        return buffer.length;
    }

    /**
     * Fills the buffer with fresh point instances, which are then reused when points are added.
     */
    private void fillBuffer() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = new com.orange.dgil.trail.core.common.Point();
        }
    }

    public final void clear() {
        // Only the count is reset; the point instances stay in the buffer for reuse.
        count = 0;
    }

    public final void add(int x, int y) {
        // When full, the instance holding the oldest point is moved to the end and overwritten, so
        // nothing is allocated. Example: capacity 3 holding a, b, c, adding d leaves b, c, d with
        // count 4.
        if (isFull()) {
            // Pick the oldest point (at index 0)...
            com.orange.dgil.trail.core.common.Point oldest = buffer[0];
            // ...move back all other points to the left...
            for (int i = 0; i < buffer.length - 1; i++) {
                buffer[i] = buffer[i + 1];
            }
            // ...and assign the oldest one at the index of the newest
            buffer[buffer.length - 1] = oldest;
        }
        // Before the window is full this writes at index count; once full, always at the last
        // index.
        buffer[Math.min(count, buffer.length - 1)].set(x, y);
        count++;
    }

    public final void add(com.orange.dgil.trail.core.common.Point point) {
        add(point.getX(), point.getY());
    }

    /** Returns the X coordinate of the point stored at the specified index. */
    public final int getX(int index) {
        if (!isValidIndex(index)) {
            throw new SlidingWindowIndexException(
                    String.format("Invalid index '%d' (max index %d)", index, getMaxIndex()));
        }

        return buffer[index].getX();
    }

    /** Returns the Y coordinate of the point stored at the specified index. */
    public final int getY(int index) {
        if (!isValidIndex(index)) {
            throw newIndexException(index);
        }

        return buffer[index].getY();
    }

    @VisibleForTesting
    private boolean isValidIndex(int index) {
        return index >= 0 && index <= getMaxIndex();
    }

    @VisibleForTesting
    private int getMaxIndex() {
        // Returns -1 when empty, which makes every index invalid.
        return Math.min(count, buffer.length) - 1;
    }

    /** Returns the point stored at the specified index. */
    public final com.orange.dgil.trail.core.common.Point get(int index) {
        if (!isValidIndex(index)) {
            throw newIndexException(index);
        }

        // Returns the stored instance, not a copy, so a later add or discard can change its
        // coordinates.
        return buffer[index];
    }

    /** Returns the point stored at the last (with the largest index) position. */
    public final com.orange.dgil.trail.core.common.Point getLast() {
        // Throws SlidingWindowIndexException when the window is empty, because the last index is
        // then -1.
        return get(getLastIndex());
    }

    /** Checks if the specified point matches the point at the last (largest) position. */
    public final boolean matchesLast(com.orange.dgil.trail.core.common.Point point) {
        if (count == 0) {
            return false;
        }
        return point.isSameAs(
                buffer[getLastIndex()]);
    }

    /**
     * Returns the largest index. If the buffer is not full, this is lower than the maximum buffer
     * size.
     */
    public final int getLastIndex() {
        return Math.min(count - 1, buffer.length - 1);
    }

    public final boolean isFull() {
        return count >= buffer.length;
    }

    /** Shifts the points from index n onwards to the start of the window and drops the first n. */
    public final void discard(int n) {
        // n must be a valid index, so at least one point always remains. discard(0) leaves the
        // window unchanged.
        if (!isValidIndex(n)) {
            throw newIndexException(n);
        }

        for (int i = 0; i <= getLastIndex() - n; i++) {
            int index = n + i;
            if (index < buffer.length) {
                com.orange.dgil.trail.core.common.Point point = buffer[index];
                // Coordinates are copied instead of instances being swapped, so every slot keeps
                // its own Point. Example: points a to e with n 2 become c, d, e, and count drops
                // by 2.
                buffer[i].set(point.getX(), point.getY());
            }
        }
        count = Math.min(count, buffer.length) - n;
    }

    private SlidingWindowIndexException newIndexException(int index) {
        return new SlidingWindowIndexException(
                String.format("Invalid index '%d' (max index %d)", index, getMaxIndex()));
    }
}
