package com.orange.dgil.trail.core.vecto.smoothing;

/** Consumes points after the smoothing algorithm has run. */
public interface PointSink {
    /**
     * Called synchronously from WeightedSmoother.add with the smoothed, rounded coordinates.
     */
    void accept(int longitude, int latitude);
}
