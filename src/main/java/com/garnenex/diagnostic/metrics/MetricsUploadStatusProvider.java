/*
 * Reports the result of one metrics upload as a DiagnosticState and records it in analytics. It
 * builds a success event and a failure event, starts timing both, runs the blocking upload, and
 * then tracks only the event that matches the outcome.
 */
package com.garnenex.diagnostic.metrics;

import com.garnenex.diagnostic.status.DiagnosticState;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.registration.metrics.MetricsUploader;

public final class MetricsUploadStatusProvider
    implements DiagnosticStatusProvider
{
    private MetricsUploader registration;
    private AnalyticsTracker analytics;

    public MetricsUploadStatusProvider(MetricsUploader registration, AnalyticsTracker analytics) {
        this.registration = registration;
        this.analytics = analytics;
    }

    @Override
    public final DiagnosticState getStatus() {
        Analytic success = new Analytic.Builder()
                .withEvent(Analytic.Event.REMOTE_DIAGNOSTICS_METRICS_UPLOAD_SUCCESS)
                .withProperty(Analytic.Property.RESULT, DiagnosticState.NotStarted.toString())
                .build();

        Analytic failure = new Analytic.Builder()
                .withEvent(Analytic.Event.REMOTE_DIAGNOSTICS_METRICS_UPLOAD_FAILURE)
                .withProperty(Analytic.Property.RESULT, DiagnosticState.NotStarted.toString())
                .build();

        // Both timers start before the upload because the outcome is not yet known. The event that
        // is not chosen is never tracked.
        analytics.startTiming(success);
        analytics.startTiming(failure);
        boolean passed = registration.upload();
        Analytic eventType = passed ? success : failure;
        DiagnosticState toReturn = passed ? DiagnosticState.Complete : DiagnosticState.Error;
        // The RESULT property starts as "Not Started" and is replaced here with "Complete" or
        // "Error".
        eventType.properties.put(Analytic.Property.RESULT.name, toReturn.toString());
        analytics.track(eventType);
        // The flush comes after track, so the single event is sent before the state is returned.
        analytics.flush();
        return toReturn;
    }
}
