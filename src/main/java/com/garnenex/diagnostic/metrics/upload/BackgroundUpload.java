/*
 * An upload step that sends background metrics through the metrics uploader, only when the consent
 * controller reports that data is not restricted. It times a successful upload with an analytics
 * event, or tracks a separate failure event when the upload fails. Analytics are flushed on both
 * paths, and the result is the shared success or failure instance.
 */
package com.garnenex.diagnostic.metrics.upload;

import com.garnenex.diagnostic.metrics.upload.result.UploadResult;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.registration.metrics.MetricsUploader;

public final class BackgroundUpload implements UploadStep {
    private GdprController consentHelper;
    private MetricsUploader registrationHelper;
    private AnalyticsTracker metrics;

    public BackgroundUpload(GdprController consentHelper, MetricsUploader registrationHelper, AnalyticsTracker metrics) {
        this.consentHelper = consentHelper;
        this.registrationHelper = registrationHelper;
        this.metrics = metrics;
    }

    @Override
    public final boolean shouldUpload() {
        return !this.consentHelper.isDataRestricted();
    }

    @Override
    public final UploadResult upload() {
        // Timing starts before the upload and is stopped only on success, so the success event
        // carries the duration of a successful upload.
        Analytic timing = (new Analytic.Builder()).withEvent(Analytic.Event.BACKGROUND_METRICS_SERVER_UPLOAD_SUCCESS).build();
        this.metrics.startTiming(timing);
        boolean success = this.registrationHelper.upload();
        if (!success) {
            Analytic failure = (new Analytic.Builder()).withEvent(Analytic.Event.BACKGROUND_METRICS_SERVER_UPLOAD_FAILURE).build();
            // On failure the timing event is left unstopped and a distinct failure event is
            // tracked and flushed instead.
            this.metrics.track(failure);
            this.metrics.flush();
            return UploadResult.FailureResult.INSTANCE;
        } else {
            this.metrics.stopTiming(timing);
            this.metrics.flush();
            return UploadResult.SuccessResult.INSTANCE;
        }
    }
}
