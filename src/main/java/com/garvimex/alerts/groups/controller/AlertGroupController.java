/*
 * Declares the four yes/no queries callers make about an AlertGroup's feature state, ignore
 * status, notifications and pending alerts.
 */
package com.garvimex.alerts.groups.controller;

import com.garvimex.alerts.groups.AlertGroup;

public interface AlertGroupController {
    boolean isEnabled(AlertGroup alertGroup);

    boolean isIgnored(AlertGroup alertGroup);

    boolean areNotificationsEnabled(AlertGroup alertGroup);

    boolean hasActiveAlerts(AlertGroup alertGroup);
}
