/*
 * Tracking listener that passes each area update, ids and values unchanged, to the injected
 * DrawingUpdates sink.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class SinkAdapter implements TrackingNotifier.Listener {
    private final DrawingUpdates sink;

    @Inject
    public SinkAdapter(DrawingUpdates sink) {
        this.sink = sink;
    }

    @Override
    public void onAreasChanged(int[] areaIds, float[][] values) {
        sink.updatePoints(areaIds, values);
    }
}
