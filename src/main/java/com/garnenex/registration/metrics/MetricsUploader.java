/*
 * Sends pending device events, together with battery statistics, to the backend. On success it
 * marks those events synced and prunes stale ones from the store. upload does the work on the
 * calling thread and returns the outcome, while uploadAsync runs it on a ParallelAsyncTask and
 * drops the result. create wires up the real database store, RegistrationApiClient and battery
 * provider, while the public constructor accepts any RegistrationApiClientProvider.
 */
package com.garnenex.registration.metrics;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.DeviceEventStore;
import com.garnenex.base.data.model.DeviceEvent;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.data.provider.BatteryStatisticsProvider;
import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.tips.diagnostics.EventReport;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;

public final class MetricsUploader {
    private DeviceEventStore store;
    private RegistrationApiClientProvider apiClient;
    private BatteryStatisticsProvider metricsProvider;
    /**
     * The batch read at the start of the latest upload. It is kept so that exactly that list is
     * marked synced, not events added while the request was in flight.
     */
    private List<DeviceEvent> events;

    public static MetricsUploader create(Context context) {
        return new MetricsUploader(CoreDatabase.getInstance(context).getDeviceEventRepository(),
                new RegistrationApiClient(context),
                new BatteryStatisticsProvider(context));
    }

    public MetricsUploader(DeviceEventStore store, RegistrationApiClientProvider apiClient, BatteryStatisticsProvider metricsProvider) {
        this.store = store;
        this.apiClient = apiClient;
        this.metricsProvider = metricsProvider;
    }

    public final Boolean upload() {
        this.events = this.store.getEventsToSync();
        EventReport report;
        try {
            report = new EventReport(this.events, this.metricsProvider.collectMetrics());
        } catch (JSONException e) {
            CrashReporter.getInstance().logError("Error retrieving metrics", e);
            return Boolean.FALSE;
        }

        boolean resultSuccess = this.apiClient.uploadMetrics(report);

        // A failed upload also leaves the store untouched, so the events are sent again on a later
        // attempt.
        if (!resultSuccess) {
            return Boolean.FALSE;
        }

        if (this.store != null) {
            this.store.markSynced(this.events);
            this.store.deleteStale();
        }

        return Boolean.TRUE;
    }

    public final void uploadAsync() {
        // Fire-and-forget: doInBackground discards the Boolean from upload and returns null.
        new MetricsTask(this).executeInParallel();
    }

    private static final class MetricsTask extends ParallelAsyncTask {
        /**
         * Also held strongly until the task has run, so the upload runs even when the caller keeps
         * no reference to the uploader.
         */
        WeakReference<MetricsUploader> owner;
        private final MetricsUploader uploader;

        MetricsTask(MetricsUploader metricsUploader) {
            this.uploader = metricsUploader;
            this.owner = new WeakReference<>(metricsUploader);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            MetricsUploader metricsUploader = this.owner.get();
            if (metricsUploader != null) {
                metricsUploader.upload();
            }

            return null;
        }
    }
}
