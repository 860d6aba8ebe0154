/*
 * Contract for event sinks: record events, flush, and time an event between a start call and a
 * stop call.
 */
package com.garnenex.lean;

import com.garnenex.lean.data.model.Analytic;

public interface AnalyticsTracker {

    void track(Analytic analytic);

    void flush();

    void startTiming(Analytic analytic);

    void stopTiming(Analytic analytic);

}
