package com.orange.dgil.trail.core.vecto.smoothing;

import com.google.common.annotations.VisibleForTesting;
import com.orange.dgil.trail.core.vecto.SlidingWindow;

/** Applies a weighted moving average with the weights 1, 2, 1. */
public final class WeightedSmoother {

    /**
     * The window capacity follows weights.length, so a full window of three points feeds exactly
     * one weighted sum.
     */
    private final int[] weights;

    private final SlidingWindow window;

    private final PointSink sink;

    private int weightSum;

    public WeightedSmoother(PointSink sink) {
        weights = new int[]{1, 2, 1};
        window = new SlidingWindow(weights.length);
        this.sink = sink;
        weightSum = computeWeightSum();
    }

    @VisibleForTesting
    private int computeWeightSum() {
        int result = 0;
        for (int weight : weights) {
            result += weight;
        }
        return result;
    }

    public final void reset() {
        window.clear();
    }

    public final com.orange.dgil.trail.core.common.Point getLast() {
        // Returns the last raw point, not the smoothed one. Throws SlidingWindowIndexException if
        // nothing was added since reset.
        return window.getLast();
    }

    /**
     * Adds a point to the smoother. The new point becomes the last point until the next point is
     * added.
     */
    public final void add(com.orange.dgil.trail.core.common.Point point) {
        if (window.matchesLast(point)) {
            // No need to do anything since the last point has not changed
            return;
        }

        // The coordinates are copied into the window, so the caller may reuse its Point instance,
        // even from inside sink.accept.
        window.add(point);
        boolean first = window.getCount() == 1;
        boolean bufferFull = window.isFull();

        // The second point produces no output. From the third on, each add emits the weighted
        // average centred on the middle point of the window.
        if (first || bufferFull) {
            int xSum;
            int ySum;

            // The first point is passed on unchanged
            if (window.getCount() == 1) {
                xSum = window.getX(0);
                ySum = window.getY(0);
            } else {
                // Apply the weights to the points
                xSum = 0;
                for (int i = 0; i < weights.length; i++) {
                    xSum += window.getX(i) * weights[i];
                }
                // Adding half the weight sum before dividing rounds to nearest. Example: x values
                // 10, 11, 13 give 10 + 22 + 13 = 45, then (45 + 2) / 4 = 11.
                xSum = (xSum + weightSum / 2) / weightSum;

                ySum = 0;
                for (int i = 0; i < weights.length; i++) {
                    ySum += window.getY(i) * weights[i];
                }
                ySum = (ySum + weightSum / 2) / weightSum;
            }
            sink.accept(xSum, ySum);
        }
    }
}
