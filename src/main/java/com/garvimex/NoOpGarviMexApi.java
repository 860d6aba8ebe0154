/*
 * Answers every GarviMexApi call without doing anything, so code outside the main process can call
 * the API without effect. Only the alerts getter returns an object: a new anonymous AlertsApi on
 * each call, whose methods also do nothing and whose queries return empty collections. Because
 * nothing is stored, values set through one call are never seen by another.
 */
package com.garvimex;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.garnenex.common.util.RemoteBugTracker;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.BatteryForecastApi;
import com.garvimex.tools.DataMonitorApi;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.ToolsApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Returned by GarviMexApi.getInstance outside the main process. Every setter ignores its input
 * and most getters return null, so callers must check for null.
 */
public final class NoOpGarviMexApi extends GarviMexApi {
    /**
     * The context, key and diagnostics flag are dropped, so nothing set up here affects later
     * calls.
     */
    @Override
    public final void init(Context context, String apiKey, boolean diagnostics) {

    }

    @Override
    public final void enableMetricCollection() {

    }

    @Override
    public final void disableMetricCollection() {

    }

    @Override
    public final void metricUploadOnWifiOnly(boolean wifiOnly) {

    }

    @Override
    public final void enableBackgroundMonitoring() {

    }

    @Override
    public final void disableBackgroundMonitoring() {

    }

    @Override
    public final void setUserProperty(String name, Object value) {

    }

    @Override
    public final void setUserProperties(Map<String, Object> userProperties) {

    }

    @Override
    public final ToolsApi getToolsApi() {
        return null;
    }

    @Override
    public final BatteryBoostApi getBatteryBoostApi() {
        return null;
    }

    @Override
    public final DataMonitorApi getDataMonitorApi() {
        return null;
    }

    @Override
    public final StorageApi getStorageApi() {
        return null;
    }

    @Override
    public final AlertsApi getAlertsApi() {
        // A fresh object per call, so two calls never return the same instance; it keeps no
        // reference to receivers or alerts.
        return new AlertsApi() {
            @Override
            public final void registerForUpdates(BroadcastReceiver receiver) {

            }

            // Nothing was registered, so there is nothing to remove.
            @Override
            public final void unregisterForUpdates() {

            }

            @Override
            public final void unregisterForUpdates(BroadcastReceiver receiver) {

            }

            @Override
            public final ArrayList<Alert> getList() {
                // A new mutable list each time, so a caller may add to it without affecting later
                // calls.
                return new ArrayList<>();
            }

            // Declares AlertException but never throws it; the same holds for the other dismiss,
            // disable and enable methods.
            @Override
            public final void dismiss(Alert alert) throws AlertException {

            }

            @Override
            public final void ignore(Alert alert) {

            }

            // The alerts passed in are not stored, so later queries still return empty results.
            @Override
            public final void registerAlert(AlertRegistration... alerts) {

            }

            @Override
            public final void enableNotification(AlertCode alertCode) {

            }

            @Override
            public final void disableNotification(AlertCode alertCode) {

            }

            @Override
            public final void dismiss(AlertCode alertCode, String alertId) throws AlertException {

            }

            @Override
            public final void ignoreAll(AlertCode alertCode) {

            }

            @Override
            public final void resetIgnoredAlert(AlertCode alertCode) {

            }

            @Override
            public final void resetIgnoredAlerts() {

            }

            @Override
            public final void enableAllNotifications() {

            }

            @Override
            public final void disableAllNotifications() {

            }

            // Pause and resume have no effect; there are no notifications to pause.
            @Override
            public final void pauseAllAlertNotifications() {

            }

            @Override
            public final void resumeAllAlertNotifications() {

            }

            @Override
            public final void markAlertDisplayed(Alert alert) {

            }

            @Override
            public final List<Alert> refreshAlerts(AlertCode[] alertCodes) {
                // Unlike getList, these empty lists are immutable: adding to them throws
                // UnsupportedOperationException.
                return Collections.emptyList();
            }

            @Override
            public final List<Alert> getExpiredNotifiedAlertsList() {
                return Collections.emptyList();
            }

            @Override
            public final List<Alert> getActiveNotifiedAlertsList() {
                return Collections.emptyList();
            }

            @Override
            public final Map<AlertGroup, AlertGroup.State> getAlertGroups() {
                // Immutable empty map; no groups are ever reported since registerAlertGroups
                // stores nothing.
                return Collections.emptyMap();
            }

            @Override
            public final void disable(AlertCode[] alertCodes) throws AlertException {

            }

            @Override
            public final void enable(AlertCode[] alertCodes) throws AlertException {

            }

            @Override
            public final void registerAlertGroups(AlertGroup... alertGroups) {

            }
        };
    }

    @Override
    public final BatteryForecastApi getBatteryForecastApi() {
        // Null, as with the other feature getters; only getAlertsApi returns an object.
        return null;
    }

    @Override
    public final void setRemoteBugTracker(RemoteBugTracker remoteBugTracker) {

    }

    /**
     * Returns null instead of throwing NoApiKeyGarviMexException, so here a null key means there
     * is no key.
     */
    @Override
    public final String getApiKey() throws NoApiKeyGarviMexException {
        return null;
    }

    @Override
    public final SpeedTestApi getSpeedTestApi() {
        // Also null, so a speed test cannot be started through this implementation.
        return null;
    }
}
