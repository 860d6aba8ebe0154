package com.garnenex.diagnostic.alerts;

import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.groups.AlertGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The active alerts and the alert groups' states as last read from the SDK, shared by the screens
 * that show them. Read once on first use; refresh() and refreshGroups() read them again.
 */
public final class AlertCache {
    private static AlertCache instance;

    private AlertsApi alertsApi;
    private List<Alert> alerts;
    private LinkedHashMap<AlertGroup, AlertGroup.State> groupStates;

    private AlertCache(AlertsApi alertsApi) {
        this.alertsApi = alertsApi;
    }

    /**
     * The one cache, reading from the given API from now on.
     */
    public static synchronized AlertCache getInstance(AlertsApi alertsApi) {
        if (instance == null) {
            instance = new AlertCache(alertsApi);
        } else {
            instance.alertsApi = alertsApi;
        }
        return instance;
    }

    /**
     * @return the active alerts, in the SDK's priority order
     */
    public synchronized List<Alert> getAlerts() {
        if (alerts == null) {
            refresh();
        }
        return new ArrayList<>(alerts);
    }

    public synchronized int getAlertCount() {
        return getAlerts().size();
    }

    /**
     * @return each registered group with its state, in registration order
     */
    public synchronized Map<AlertGroup, AlertGroup.State> getGroupStates() {
        if (groupStates == null) {
            refreshGroups();
        }
        return new LinkedHashMap<>(groupStates);
    }

    public synchronized void refresh() {
        alerts = new ArrayList<>(alertsApi.getList());
    }

    public synchronized void refreshGroups() {
        groupStates = new LinkedHashMap<>(alertsApi.getAlertGroups());
    }
}
