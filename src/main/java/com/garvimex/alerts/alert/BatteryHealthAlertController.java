/*
 * Reads the battery health, the current voltage and a re-notify delay once, when the controller is
 * constructed. It later turns them into a single alert if the health state is one of four failure
 * states. buildAlert filters the state, and createAlert picks the message text and builds the JSON
 * data, adding the voltage only for over-voltage.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.BatteryInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This alert ("Battery Health") is issued when the battery history reports a dead, over-voltage,
 * unknown or unspecified-failure health state.
 */

public class BatteryHealthAlertController extends SingleAlertController {
    public static final String DATA_VOLTAGE = "voltage";
    public static final String DATA_HEALTH_STATE = "health_state";

    /**
     * Window of battery history in which the health state is looked up.
     */
    public static final long BATTERY_HISTORY_WINDOW_MILLISECONDS = 5*60*1000; /* 5 mins */

    private BatteryInfo.Health health;
    private int voltage;
    private long reNotifyDelay;

    public BatteryHealthAlertController(Context context, BatteryHistory history) {
        super(context);

        // These values are fixed at construction, so a controller reflects the history as it was
        // when the controller was created.
        health = history.getBatteryHealth(BATTERY_HISTORY_WINDOW_MILLISECONDS);
        voltage = history.getCurrentBatteryVoltage();
        // The preference holds minutes and defaults to 24*60 = 1440, which becomes 86,400,000 ms.
        reNotifyDelay = new PreferenceHelper(context)
                .parseInt("alert_preference_battery_health_min_re_notify_minutes", 24*60) * 60L*1000L;
    }

    /**
     * @return delay in milliseconds between re-issuing this alert
     */
    @Override
    public long getReNotificationDelayMilliseconds() {
        return reNotifyDelay;
    }

    @Override
    protected AlertData buildAlert() {
        // Any other state, including not enough data, returns null instead of an alert.
        return health != BatteryInfo.Health.NOT_ENOUGH_DATA
                && (health == BatteryInfo.Health.DEAD
                    || health == BatteryInfo.Health.OVER_VOLTAGE
                    || health == BatteryInfo.Health.UNKNOWN
                    || health == BatteryInfo.Health.UNSPECIFIED_FAILURE) ? createAlert() : null;
    }

    public AlertData createAlert() {
        AlertData alertData = new AlertData();

        alertData.setCode(getAlertCode());
        alertData.setInstanceId(null);
        alertData.setTitle(context.getResources().getString(R.string.pg_alert_battery_health_title));
        String message;
        switch (health) {
            case OVER_VOLTAGE:
                message = getHealthDescription(R.string.pg_alert_battery_health_state_over_voltage);
                break;

            case DEAD:
                message = getHealthDescription(R.string.pg_alert_battery_health_state_dead);
                break;

            // UNKNOWN, UNSPECIFIED_FAILURE and any other state share the unspecified-failure text.
            case UNKNOWN:
            case UNSPECIFIED_FAILURE:
            default:
                message = getHealthDescription(R.string.pg_alert_battery_health_state_unspecified_failure);
                break;
        }
        alertData.setMessage(message);

        try {
            JSONObject data = new JSONObject();
            // The voltage is added only for over-voltage; if building the JSON fails, the alert is
            // still returned without data.
            data.put(DATA_HEALTH_STATE, health);

            if (health == BatteryInfo.Health.OVER_VOLTAGE) {
                data.put(DATA_VOLTAGE, voltage);
            }
            alertData.setData(data.toString());

         } catch (JSONException e) {
            BugTracker.report("Failed to create alert data", e);
        }

        return alertData;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.BATTERY_HEALTH;
    }

    private String getHealthDescription(int resId) {
        // Inserts the state's text into the {health} placeholder of the shared description
        // template.
        return context.getResources().getString(R.string.pg_alert_battery_health_description)
                .replace("{health}", context.getResources().getString(resId));
    }
}
