package com.orange.dgil.trail.core.vecto.pipeline;

import com.orange.dgil.trail.core.common.Point;
import com.orange.dgil.trail.core.vecto.smoothing.PointSink;
import com.orange.dgil.trail.core.vecto.smoothing.WeightedSmoother;

/**
 * Smooths incoming points, passes them through the {@link Reducer} and writes the points it keeps
 * to the given output.
 */
public final class Pipeline implements PointSink, PointOutput {

    private final WeightedSmoother smoother;

    private final Reducer reducer;

    /**
     * Shared by feed and accept. This works because the smoother copies the fed coordinates before
     * it calls accept, which overwrites them.
     */
    private final Point point;

    private final PointOutput output;

    public Pipeline(PointOutput output) {
        smoother = new WeightedSmoother(this);
        reducer = new Reducer(this);
        point = new Point();
        this.output = output;
    }

    public final void reset() {
        smoother.reset();
        reducer.reset();
    }

    public final void feed(int longitude, int latitude) {
        point.set(longitude, latitude);

        // The smoother hands its output back through accept()
        smoother.add(point);
    }

    /**
     * Requires at least one feed since reset, otherwise getLast throws. The raw last point is
     * passed on because the smoothed output lags one point behind.
     */
    public final void flush() {
        // Feed the last raw point to the reducer, then flush it
        reducer.add(smoother.getLast());
        reducer.flush();
    }

    @Override
    public final void accept(int longitude, int latitude) {
        point.set(longitude, latitude);
        reducer.add(point);
    }

    @Override
    public final void writePoint(int longitude, int latitude) {
        output.writePoint(longitude, latitude);
    }

    @Override
    public final void writeFinalPoint(int longitude, int latitude) {
        output.writeFinalPoint(longitude, latitude);
    }

    public final Tolerance getTolerance() {
        return reducer.getTolerance();
    }
}
