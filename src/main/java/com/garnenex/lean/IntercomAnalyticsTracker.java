/*
 * Sends each event to Intercom through IntercomGateway, adding email, tenant, server, device and
 * branding attributes to the event's own properties. Only track does any work. flush and the
 * timing methods are empty, so Intercom gets events but no timings.
 */
package com.garnenex.lean;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.setting.AppSettings;

import java.util.HashMap;
import java.util.Map;

public final class IntercomAnalyticsTracker implements AnalyticsTracker {

    private final String brandName;

    private KeyValueDao dataStore;

    public IntercomAnalyticsTracker(KeyValueDao dataStore, String brandName) {
        this.dataStore = dataStore;
        this.brandName = brandName;
    }

    @Override
    public void track(Analytic analytic) {
        Map<String, Object> properties = new HashMap<>();
        // A null or empty property map is accepted; the event then carries only the standard
        // attributes.
        if (analytic.properties != null && !analytic.properties.isEmpty()) {
            properties.putAll(analytic.properties);
        }
        Map<String, Object> metrics = new HashMap<>(4);
        metrics.put("$email", dataStore.readValue("user_login_info_email"));
        metrics.put("Tenant Id", dataStore.readValue("tenant_id"));
        metrics.put("Server", AppSettings.getApiHost());
        metrics.put("Device id", dataStore.readValue("device_id"));
        metrics.put("Application branding", brandName);
        // The standard attributes are added after the caller's, so a caller property with the same
        // key, such as "Server", is overwritten.
        properties.putAll(metrics);
        try {
            IntercomGateway.getInstance().logEventWithProperties(analytic.name, properties);
        } catch (IntercomGateway.UninitializedException e) {
           // If the gateway is not initialized, the event is dropped and only reported to
           // CrashReporter; it is not retried.
           CrashReporter.getInstance().logException(e);
        }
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
