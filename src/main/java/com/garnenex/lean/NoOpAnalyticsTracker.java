/*
 * Tracker that accepts every call and does nothing; AnalyticsManager.reset installs it when
 * analytics is switched off.
 */
package com.garnenex.lean;

import com.garnenex.lean.data.model.Analytic;

public final class NoOpAnalyticsTracker implements AnalyticsTracker {
    @Override
    public void track(Analytic analytic) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void startTiming(Analytic analytic) {

    }

    @Override
    public void stopTiming(Analytic analytic) {

    }
}
