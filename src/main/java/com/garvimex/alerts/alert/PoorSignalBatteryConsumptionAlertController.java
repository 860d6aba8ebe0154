/*
 * Alerts when poor cell signal seems to drain the battery. buildAlert runs a chain of checks, each
 * only if the previous one passed: airplane mode off, a last usage interval exists, and it lasts
 * at least the model's history window. The battery level must also have fallen by at least the
 * trigger threshold, and the classifier must call the cell share of drain positive. The fields set
 * along the way are what createAlert writes into the alert data.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.PoorSignalBatteryConsumptionAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.usage.ContentResolverHolder;
import com.garvimex.diagnostic.data.usage.BatteryUsageStore;
import com.garvimex.ml.classification.BinaryClassificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PoorSignalBatteryConsumptionAlertController extends SingleAlertController {

    public static final String DATA_CELL_LEVEL_DROP = "cell_level_drop";
    public static final String DATA_TOTAL_LEVEL_DROP = "total_level_drop";
    public static final String DATA_DURATION_MINUTES = "duration_minutes";

    private double cellLevelPercent = 0;
    private int totalLevelDrop;
    private int totalLevelDelta;
    private long durationMillis;

    private PoorSignalBatteryConsumptionAlertDataModel dataModel;
    private ContentResolverHolder deviceContext;
    private BatteryUsageStore batteryProvider;
    private UsageInterval batteryHistory;

    public PoorSignalBatteryConsumptionAlertController(Context context, BatteryUsageStore history, ContentResolverHolder deviceContext, DataModelProvider dataModelProvider) {
        super(context);

        this.batteryProvider = history;
        this.deviceContext = deviceContext;
        this.dataModel = dataModelProvider.getPoorSignalBatteryConsumption();
    }

    @Override
    protected AlertData buildAlert() {
        boolean airplaneModeState = false;

        // Below API 17 the setting is read from Settings.System, otherwise from Settings.Global; a
        // missing value defaults to 0, which counts as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            airplaneModeState = Settings.System.getInt(deviceContext.resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        } else {
            airplaneModeState = Settings.Global.getInt(deviceContext.resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        }

        boolean condition = !airplaneModeState;

        if (condition) {
            batteryHistory = batteryProvider.getLastRecord();
            condition = batteryHistory != null;
        }

        if (condition) {
            durationMillis = batteryHistory.getDuration();

            condition = (durationMillis >= dataModel.getBatteryHistoryWindow());
        }

        if (condition) {
            // index is the signed level change over the interval and only a fall counts, e.g. -12
            // against a threshold of 10 passes and +12 does not.
            totalLevelDelta = batteryHistory.index;
            totalLevelDrop = Math.abs(totalLevelDelta);
            condition = (totalLevelDelta < 0 && totalLevelDrop >= dataModel.getBatteryLevelTriggerThreshold());
        }

        if (condition) {

            // Reset so that a record without a CELL user gives 0 rather than a value left from an
            // earlier call.
            cellLevelPercent = 0;

            // Only the first CELL drain entry is used.
            for (BatteryUser user : batteryHistory.users) {
                if (user.getDrainType() == BatteryUser.DrainType.CELL) {
                    cellLevelPercent = user.getPercent();
                    break;
                }
            }

            BinaryClassificationModel model = (BinaryClassificationModel) dataModel.getPredictionModel();

            condition = model.isPositive(cellLevelPercent);
        }

        return condition ? createAlert() : null;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        return dataModel.getReNotifyDelayMinutes() * 60000L;
    }

    private AlertData createAlert() {
        AlertData alert = new AlertData();

        alert.setTitle(context.getString(R.string.pg_poor_signal_battery_consumption_alert_title));
        alert.setMessage(context.getString(R.string.pg_poor_signal_battery_consumption_alert_message));

        alert.setInstanceId(null);
        alert.setCode(getAlertCode());

        try {
            // The cell share of the drop is rounded, e.g. a drop of 20 with share 0.35 gives 7.
            // The duration is truncated to whole minutes, so 5,399,999 ms gives 89.
            alert.setData(new JSONObject().put(DATA_CELL_LEVEL_DROP, (int) Math.round(totalLevelDrop * cellLevelPercent))
                    .put(DATA_TOTAL_LEVEL_DROP, totalLevelDrop)
                    .put(DATA_DURATION_MINUTES, (int) (durationMillis / 60000L))
                    .toString());
        } catch (JSONException e) {
            // The failure is reported and the alert is still returned, without data.
            BugTracker.report("Failed to create data json", e);
        }

        return alert;
    }

}
