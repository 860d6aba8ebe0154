/*
 * Builds a single low-battery alert from a battery snapshot taken in the constructor, a discharge
 * estimator and the data model. buildAlert requires a valid level, no charger and a level under
 * the model's threshold. It then asks the estimator for the time to empty and alerts when the
 * classifier calls that runtime negative. The level and runtime are kept in fields for
 * createAlert, and onRetrigger merges a repeat alert into the still-active one so its start values
 * survive.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.LowBatteryAlertDataModel;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.ml.classification.BinaryClassificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LowBatteryAlertController extends SingleAlertController {

    public static final String DATA_LEVEL = "level";
    public static final String DATA_START_LEVEL = "start_level";
    public static final String DATA_RUNTIME = "runtime";
    public static final String DATA_START_RUNTIME = "start_runtime";


    private int batteryLevel;
    /**
     * Milliseconds; stays -1 until buildAlert reaches the estimator.
     */
    private long predictedRuntime = -1L;
    private BatteryInfo batteryInfo;
    private LowBatteryAlertDataModel dataModel;
    private BatteryDischargeEstimator runtimeEstimator;

    public LowBatteryAlertController(Context context, BatteryDataProvider provider, BatteryDischargeEstimator estimator, DataModelProvider dataModelProvider) {
        super(context);

        // Read once here; every later buildAlert call on this instance uses this same snapshot.
        this.batteryInfo = provider.getCurrentBatteryInfo();
        this.runtimeEstimator = estimator;
        this.dataModel = dataModelProvider.getLowBattery();
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.BATTERY_LOW;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        // Minutes to milliseconds as a long, e.g. 30 gives 1,800,000.
        return dataModel.getReNotifyDelayMinutes() * 60000L;
    }

    @Override
    protected AlertData buildAlert() {
        boolean condition = false;

        if (batteryInfo != null && batteryInfo.hasValidLevel()) {
            // Level scaled to 0-100 and rounded, e.g. 0.147 gives 15; the threshold test below is
            // strict.
            batteryLevel = (int) Math.round(batteryInfo.getScaledLevel(100));
            condition = true;
        }

        // When the first check failed, && short-circuits, so a null batteryInfo is never
        // dereferenced here.
        condition = condition && (batteryInfo.getCharger() == ChargingType.UNPLUGGED);
        condition = condition && (batteryLevel < dataModel.getBatteryLevelThreshold());

        if (condition) {
            // The estimator takes the level as a 0-1 fraction, not the rounded percent.
            float batteryLevelLinear = (float)batteryInfo.getScaledLevel(1);

            predictedRuntime = runtimeEstimator.estimateTimeToEmpty(batteryLevelLinear);

            BinaryClassificationModel model = (BinaryClassificationModel)dataModel.getPredictionModel();
            // Alerts only when the model classifies the predicted runtime as negative.
            condition = model.isNegative(predictedRuntime);
        }

        return condition ? createAlert() : null;
    }

    private AlertData createAlert() {
        final AlertData alert = new AlertData();
        alert.setCode(getAlertCode());

        final String title = context.getString(R.string.pg_low_battery_alert_title);
        alert.setTitle(title);

        // The runtime is used as milliseconds: 5,400,000 gives an end time 90 minutes from now,
        // formatted with the twelve-hour pattern string.
        final long endTime = System.currentTimeMillis() + predictedRuntime;
        final String estimatedCompletion = TimeUtils.getLocalFormatted(endTime, context.getString(R.string.pg_twelve_hour_time));
        String msg = createMessage(context, estimatedCompletion, predictedRuntime);

        alert.setMessage(msg);

        try {
            // Start values equal the current ones here; onRetrigger later keeps the first alert's
            // start values.
            alert.setData(new JSONObject()
                    .put(DATA_LEVEL, batteryLevel)
                    .put(DATA_START_LEVEL, batteryLevel)
                    .put(DATA_RUNTIME, predictedRuntime)
                    .put(DATA_START_RUNTIME, predictedRuntime)
                    .toString());
        } catch (JSONException e) {
            BugTracker.report("Failed to create low battery alert json data", e);
            return null;
        }

        return alert;
    }

    public static String createMessage(Context context, String estimatedCompletion, long predictedRuntime) {
        String msg = context.getString(R.string.pg_low_battery_alert_message);

        msg = msg.replace("{end_time}", estimatedCompletion)
                .replace("{x_hours_or_minutes}", TimeUtils.humanFormatHourMinute(context, predictedRuntime));
        return msg;
    }

    @Override
    public void onRetrigger(AlertData newalert, AlertData oldalert) {
        // keep the start level and start runtime of the still active alert

        oldalert.setTitle(newalert.getTitle());
        oldalert.setMessage(newalert.getMessage());

        String result = newalert.getData();

        // Only a still-active alert passes on its start level and runtime. For an expired one the
        // new data replaces the old whole, and a parse failure also falls back to the new data.
        if (!oldalert.isExpired()) {
            try {
                JSONObject odata = new JSONObject(oldalert.getData());
                JSONObject ndata = new JSONObject(newalert.getData());

                ndata.put(DATA_START_LEVEL, odata.getInt(DATA_START_LEVEL));
                ndata.put(DATA_START_RUNTIME, odata.getLong(DATA_START_RUNTIME));

                result = ndata.toString();
            } catch (JSONException e) {
                BugTracker.report("Failed to parse low battery alert data", e);
            }
        }

        oldalert.setData(result);
    }

    @Override
    public boolean canRestore() {
        return false;
    }
}
