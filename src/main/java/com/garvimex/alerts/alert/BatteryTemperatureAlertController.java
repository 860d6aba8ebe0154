/*
 * Decides whether the battery's recent average temperature is outside configured limits and builds
 * a high- or low-temperature alert. buildAlert reads current battery info and picks the high
 * threshold from the charger and status. It then reads the low threshold and the Celsius
 * preference and averages temperatures from the shared BatteryHistory over the model's window.
 * These values are kept in fields so that createAlert, called right afterwards, can fill in the
 * title, message and JSON payload. The fields reflect only the most recent buildAlert call.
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
import com.garvimex.alerts.data.model.BatteryTemperatureAlertDataModel;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.data.feature.FileKeyValueDao;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryTemperatureAlertController extends SingleAlertController {
    /**
     * Keys of the JSON payload that createAlert stores as the alert's data.
     */
    public static final String DATA_TEMPERATURE = "temperature";
    public static final String DATA_MIN_VALUE = "min_value";
    public static final String DATA_MAX_VALUE = "max_value";
    public static final String DATA_IS_OVERHEATING = "is_overheating";
    public static final String DATA_USE_CELSIUS = "use_celsius";

    private BatteryDataProvider dataProvider;
    private BatteryHistory history;
    private BatteryInfo batteryInfo;
    private BatteryTemperatureAlertDataModel dataModel;
    /**
     * Holds the average in degrees after buildAlert scales the history's tenths-of-a-degree value.
     */
    private double averageTemperature;
    private int highThreshold;
    private int lowThreshold;
    private boolean useCelsius;

    /**
     * Convenience constructor that creates its own battery data provider and a data model provider
     * backed by a file key-value store.
     */
    public BatteryTemperatureAlertController(Context context, BatteryHistory batteryHistory) {
        this(context, batteryHistory, new BatteryDataProvider(context),
                new DataModelProvider(new FileKeyValueDao(context)));
    }

    public BatteryTemperatureAlertController(Context context, BatteryHistory batteryHistory,
                                             BatteryDataProvider dataProvider, DataModelProvider dataModelProvider) {
        super(context);
        history = batteryHistory;
        this.dataProvider = dataProvider;
        dataModel = dataModelProvider.getBatteryTemperature();
    }

    @Override
    public AlertData buildAlert() {
        // No battery info means no alert and leaves the cached fields unchanged.
        batteryInfo = dataProvider.getCurrentBatteryInfo();
        if (batteryInfo != null) {
            // Three high thresholds: plugged in and actively charging, plugged in but discharging
            // or not charging, and unplugged.
            if (batteryInfo.getCharger() != ChargingType.UNPLUGGED) {
                if ((batteryInfo.getStatus() != BatteryInfo.Status.DISCHARGING) && (batteryInfo.getStatus() != BatteryInfo.Status.NOT_CHARGING)) {
                    highThreshold = dataModel.getHighTemperatureThresholdWhileCharging();
                } else {
                    highThreshold = dataModel.getHighTemperatureThresholdWhileNotCharging();
                }
            } else {
                highThreshold = dataModel.getHighTemperatureThresholdWhileDischarging();
            }

            lowThreshold = dataModel.getLowTemperatureThreshold();

            // Celsius defaults to true unless the device's default locale country is the US; a
            // stored preference overrides this.
            boolean defaultValue = Locale.US.getCountry().equals(Locale.getDefault().getCountry());
            defaultValue = !defaultValue;

            useCelsius = new PreferenceHelper(context)
                    .getBoolean("alert_preference_battery_temperature_is_celsius", defaultValue);

            averageTemperature = history.getAverageTemperature(dataModel.getBatteryHistoryWindow());
            if (!Double.isNaN(averageTemperature)) {
                // Rounds the tenths value before dividing by ten; e.g. 357.6 becomes 358 and then
                // 35.8. Thresholds are compared in whole degrees, and the Celsius flag only goes
                // into the payload.
                averageTemperature = Math.round(averageTemperature) / 10.0;
                // Strict comparisons mean a temperature exactly at either threshold raises no
                // alert.
                if (averageTemperature < lowThreshold || averageTemperature > highThreshold) {
                    return createAlert();
                }
            }
        }

        return null;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.BATTERY_TEMPERATURE;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        return dataModel.getReNotifyDelayMinutes() * 60000L;
    }

    @Override
    public boolean canRestore() {
        return false;
    }

    private AlertData createAlert() {
        AlertData data = new AlertData();
        data.setInstanceId(null);
        data.setCode(getAlertCode());
        // Only values above the high threshold reach here as high, so anything else is below the
        // low threshold.
        if (averageTemperature > highThreshold) {
            data.setTitle(context.getString(R.string.pg_battery_temperature_high_alert_title));
            data.setMessage(context.getString(R.string.pg_battery_temperature_high_alert_message));
        } else {
            data.setTitle(context.getString(R.string.pg_battery_temperature_low_alert_title));
            data.setMessage(context.getString(R.string.pg_battery_temperature_low_alert_message));
        }
        try {
            data.setData(new JSONObject().put(DATA_TEMPERATURE, averageTemperature)
                    .put(DATA_MIN_VALUE, lowThreshold)
                    .put(DATA_MAX_VALUE, highThreshold)
                    .put(DATA_IS_OVERHEATING, averageTemperature > highThreshold)
                    .put(DATA_USE_CELSIUS, useCelsius).toString());
        } catch (JSONException ex) {
            BugTracker.report("Failed to create BatteryTemperature alert", ex);
            // A payload failure returns null, so buildAlert reports no alert.
            return null;
        }

        return data;
    }
}
