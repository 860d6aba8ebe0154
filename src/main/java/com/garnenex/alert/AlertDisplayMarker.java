package com.garnenex.alert;

import android.content.Context;

import com.garvimex.GarviMexApi;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertsApi;

import java.util.List;

/**
 * Marks alerts as seen once the app shows them, so the SDK takes them off its notified list.
 */
public final class AlertDisplayMarker {
    private final AlertsApi alertsApi;

    public AlertDisplayMarker(Context context) {
        this.alertsApi = GarviMexApi.getInstance(context).getAlertsApi();
    }

    public final void markDisplayed(List<Alert> alerts) {
        for (Alert alert : alerts) {
            alertsApi.markAlertDisplayed(alert);
        }
    }
}
