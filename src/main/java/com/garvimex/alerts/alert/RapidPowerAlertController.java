/*
 * Alerts on frequent charger connects and disconnects. isRapidPower counts power-connected and
 * power-disconnected events recorded within the configured window ending now, and lets the data
 * model's classifier judge that count. createAlert stores the count and the window in the alert
 * data.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.RapidPowerAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.ml.classification.BinaryClassificationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RapidPowerAlertController extends SingleAlertController {

    public static final String DATA_COUNT = "count";
    public static final String DATA_TIME_WINDOW = "span";
    private RapidPowerAlertDataModel dataModel;

    /**
     * Filled once in the static block and passed as the event names to count.
     */
    private static final List<String> powerEventNames = new ArrayList<>(2);

    static {
        powerEventNames.add("PowerConnectedEvent");
        powerEventNames.add("PowerDisconnectedEvent");
    }

    private final DeviceEventDao eventDao;
    private final long timeWindowMillis;

    private long eventCount;

    public RapidPowerAlertController(Context context, DeviceEventDao eventDao, DataModelProvider dataModelProvider) {
        super(context);

        this.eventDao = eventDao;
        this.dataModel = dataModelProvider.getRapidPower();
        // The window is configured in seconds and kept in milliseconds, e.g. 300 gives 300,000.
        timeWindowMillis = dataModel.getPowerEventMonitoringTimeWindow() * 1000L;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        return dataModel.getReNotifyDelayMinutes() * 60000L;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.RAPID_POWER;
    }

    @Override
    public AlertData buildAlert() {
        if (isRapidPower()) {
            return createAlert();
        }

        return null;
    }

    protected boolean isRapidPower() {
        // Counts over the window ending at the current time; the count is kept in a field for
        // createAlert.
        eventCount = eventDao.getCountSince(powerEventNames, new Date(), timeWindowMillis);

        BinaryClassificationModel model = (BinaryClassificationModel)dataModel.getPredictionModel();

        boolean condition = model.isPositive(eventCount);
        return condition;
    }

    public AlertData createAlert() {
        AlertData alert = null;

        try {
            alert = new AlertData();

            alert.setTitle(context.getString(R.string.pg_inconsistent_charging_alert_title));
            alert.setMessage(context.getString(R.string.pg_inconsistent_charging_alert_description));

            alert.setInstanceId(null);
            alert.setCode(getAlertCode());

            JSONObject data = new JSONObject();
            data.put(DATA_COUNT, eventCount);
            // Stored in milliseconds, not in the configured seconds.
            data.put(DATA_TIME_WINDOW, timeWindowMillis);

            alert.setData(data.toString());

        } catch (JSONException e) {
            // A JSON failure returns null, so buildAlert yields no alert.
            alert = null;

            BugTracker.report("Failed to create json data", e);
        }

        return alert;
    }

    @Override
    public boolean canRestore() {
        return false;
    }
}
