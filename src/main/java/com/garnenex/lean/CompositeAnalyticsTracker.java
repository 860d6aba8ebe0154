/*
 * Forwards every AnalyticsTracker call to each wrapped tracker in constructor order, so one object
 * can stand for several backends. An exception from one tracker ends the loop, and the trackers
 * after it miss that call. With an empty array, every method does nothing.
 */
package com.garnenex.lean;

import android.support.annotation.NonNull;

import com.garnenex.lean.data.model.Analytic;

public final class CompositeAnalyticsTracker implements AnalyticsTracker {

    private AnalyticsTracker[] trackers;

    CompositeAnalyticsTracker(@NonNull AnalyticsTracker... trackers) {
        this.trackers = trackers;
    }

    @Override
    public void track(Analytic analytic) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.track(analytic);
        }
    }

    @Override
    public void flush() {
        for (AnalyticsTracker tracker : trackers) {
            tracker.flush();
        }
    }

    @Override
    public void startTiming(Analytic analytic) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.startTiming(analytic);
        }
    }

    @Override
    public void stopTiming(Analytic analytic) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.stopTiming(analytic);
        }
    }

}
