/*
 * Raises a battery-performance alert whenever the performance model reports POOR health. The
 * alert's data field carries the model's health status as JSON. The model is fetched once at
 * construction and supplies both the alert decision and the re-notification delay.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.Health;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.BatteryHealthStatus;
import com.garvimex.alerts.data.model.BatteryPerformanceDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.json.JsonHelper;

public class BatteryPerformanceAlertController extends SingleAlertController {

    /**
     * Fetched once in the constructor; buildAlert and the delay both read this same instance.
     */
    BatteryPerformanceDataModel batteryPerformance;

    public BatteryPerformanceAlertController(Context ctx, DataModelProvider dataModelProvider) {
        super(ctx);
        batteryPerformance = dataModelProvider.getBatteryPerformance();
    }

    @Override
    protected AlertData buildAlert() {
        // Stays null, meaning no alert, unless health is POOR.
        AlertData alert = null;
        if (shouldAlert()) {
            alert = new AlertData();
            alert.setInstanceId(null);
            alert.setTitle(context.getResources().getString(R.string.pg_battery_performance_alert_title));
            alert.setMessage(context.getResources().getString(R.string.pg_battery_performance_alert_message));
            alert.setCode(getAlertCode());
            alert.setData(toJson(batteryPerformance.getHealthStatus()));
        }
        return alert;
    }

    protected boolean shouldAlert() {
        return batteryPerformance.isHealth(Health.POOR);
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.BATTERY_PERFORMANCE;
    }

    @Override
    public boolean canRestore() {
        return false;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        // Converts minutes with long arithmetic; e.g. 30 minutes gives 1,800,000 ms.
        return batteryPerformance.getReNotifyDelayMinutes() * 60000L;
    }

    private static String toJson(BatteryHealthStatus healthStatus) {
        String json;
        try {
            json = JsonHelper.getObjectMapper().writeValueAsString(healthStatus);
        } catch (JsonProcessingException e) {
            BugTracker.report("Error serializing battery health json", e);
            // Serialization failure is reported, and an empty JSON object is used so the alert is
            // still built.
            json = "{}";
        }
        return json;
    }


}
