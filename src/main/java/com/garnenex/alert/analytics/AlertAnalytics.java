package com.garnenex.alert.analytics;

import android.content.Context;

import com.garnenex.alert.event.AlertExtras;
import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.alerts.Alert;

import java.util.Arrays;
import java.util.List;

/**
 * Sends the events of the alerts screen: the screen shown and closed, and the actions tapped on an
 * alert (name of the alert, then the action).
 */
public final class AlertAnalytics {
    private final AnalyticsTracker analyticsTracker;
    private final ScreenListener screenTracker;

    public AlertAnalytics(Context context) {
        analyticsTracker = AnalyticsHelper.getAnalyticsTracker(context);
        screenTracker = AnalyticsHelper.getAnalyticsSettings(context);
    }

    public final void trackAlertsScreen() {
        screenTracker.trackScreen("alerts");
    }

    /**
     * @param remaining the alerts still active when the screen closes
     */
    public final void trackAlertsScreenClosed(List<Alert> remaining) {
        analyticsTracker.track(new Analytic.Builder()
                .withEvent(Analytic.Event.ALERTS_SCREEN_CLOSED)
                .withProperty(Analytic.Property.COUNT, Integer.valueOf(remaining.size()))
                .withProperty(Analytic.Property.ALERTS, Arrays.toString(AlertExtras.toArray(remaining)))
                .build());
    }

    public final void trackPrimaryAlertAction(String alert, String action) {
        trackAction(Analytic.Event.PRIMARY_ALERT_ACTION_TAPPED, alert, action);
    }

    public final void trackSecondaryAlertAction(String alert, String action) {
        trackAction(Analytic.Event.SECONDARY_ALERT_ACTION_TAPPED, alert, action);
    }

    public final void trackMoreAlertAction(String alert, String action) {
        trackAction(Analytic.Event.MORE_ALERT_ACTION_TAPPED, alert, action);
    }

    private void trackAction(Analytic.Event event, String alert, String action) {
        analyticsTracker.track(new Analytic.Builder()
                .withEvent(event)
                .withProperty(Analytic.Property.ALERT, alert)
                .withProperty(Analytic.Property.ACTION, action)
                .build());
    }
}
