/*
 * Decides whether to raise at most one alert naming an app that drained the battery. buildAlerts
 * reads the latest battery usage interval and requires it to span at least the configured history
 * window. It also requires a level drop of at least the trigger threshold, then walks the
 * interval's per-app drain list and takes the first eligible app that the prediction model flags.
 * The chosen app's package, name and computed share are kept in fields, completed by
 * fillAppDetails from the app inventory, and turned into alert text and JSON by buildAlertData.
 * logDebugInfo then logs the interval whether or not an alert was made.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.os.Process;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SDKAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.AppBatteryConsumptionAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.usage.BatteryUsageStore;
import com.garvimex.ml.classification.BinaryClassificationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an app battery consumption alert when the battery level dropped enough over the history window
 * and an app's share of that drain is flagged by the prediction model.
 */
public class AppBatteryConsumptionAlertController extends SDKAlertController {

    /**
     * Keys of the JSON object that buildAlertData stores as the alert's data.
     */
    public static final String NAME = "name";
    public static final String PACKAGE = "package";
    public static final String CONFIDENCE_HASH = "confidence_hash";
    public static final String IS_SYSTEM = "system_app";
    public static final String PERCENTAGE = "percentage";
    public static final String LEVEL_DROP = "level_drop";
    public static final String DURATION_MINUTES = "duration_minutes";

    private BatteryUsageStore batterySource;
    private UsageInterval batteryStatus;
    private DbAppRepository appInventory;
    private AppBatteryConsumptionAlertDataModel dataModel;

    /**
     * Per-run results: buildAlerts and fillAppDetails write these, and buildAlertData and
     * logDebugInfo read them, so the build step must follow the selection step within one
     * buildAlerts call.
     */
    private String packageName = "";
    private String appName = "";
    private String confidenceHash = "";
    private boolean systemApp = false;
    private int percentage = 0;
    private long duration;
    private int levelDifference;
    private int levelDrop;
    private List<BatteryUser> batteryUsers = new ArrayList<>();

    public AppBatteryConsumptionAlertController(Context context, BatteryUsageStore batterySource,
                                                DbAppRepository appInventory, DataModelProvider dataModelProvider) {
        super(context);
        this.batterySource = batterySource;
        this.appInventory = appInventory;
        dataModel = dataModelProvider.getAppBatteryConsumption();
    }

    /**
     * Convenience constructor that takes the app inventory from AppDatabaseHelper and reads
     * thresholds and the prediction model through a file-backed key-value store.
     */
    public AppBatteryConsumptionAlertController(Context context, BatteryUsageStore source) {
        this(context, source, AppDatabaseHelper.createDao(),
                new DataModelProvider(new FileKeyValueDao(context)));
    }

    @Override
    public List<AlertData> buildAlerts() {
        List<AlertData> result = Collections.emptyList();
        boolean hit = false;

        // No last record means no alert, though logDebugInfo still runs and prints only its
        // separator lines.
        batteryStatus = batterySource.getLastRecord();
        if (batteryStatus != null) {
            duration = batteryStatus.getDuration();
            if (duration >= dataModel.getBatteryHistoryWindow()) {
                // index holds the signed level change of the interval, and only a negative value
                // (a drop) can trigger: index -15 with a threshold of 10 gives levelDrop 15 and
                // passes, while +15 is ignored.
                levelDifference = batteryStatus.index;
                levelDrop = Math.abs(levelDifference);
                if (levelDifference < 0 && levelDrop >= dataModel.getBatteryLevelTriggerThreshold()) {

                    int myUid = context.getApplicationInfo().uid;
                    // Picks the first app, other than the system and this app, whose share of the drain
                    // is flagged by the prediction model.
                    batteryUsers = batteryStatus.users;
                    for (BatteryUser batteryUser : batteryUsers) {
                        if (batteryUser.getUid() == Process.SYSTEM_UID || batteryUser.getUid() == myUid) {
                            // skip the system and this app
                            continue;
                        }
                        // Only entries whose drain is attributed to an app are considered; other
                        // drain types are passed over.
                        if (batteryUser.getDrainType() != BatteryUser.DrainType.APP) {
                            continue;
                        }
                        // Entries without a name or a package are skipped silently, and the model
                        // is asked only about entries that have both.
                        if (StringUtils.notEmpty(batteryUser.getName()) && StringUtils.notEmpty(batteryUser.getDefaultPackageName())) {
                            if (!((BinaryClassificationModel) dataModel.getPredictionModel())
                                    .isPositive(batteryUser.getPercent())) {
                                continue;
                            }
                            duration = batteryStatus.getDuration();
                            packageName = batteryUser.getDefaultPackageName();
                            appName = batteryUser.getName();
                            // The app's share of the drop, rounded: a levelDrop of 20 with
                            // getPercent 0.35 gives round(7.0) = 7.
                            percentage = (int) Math.round(levelDrop * batteryUser.getPercent());
                            hit = true;
                            // Stops at the first match, so the list order decides which app is
                            // reported when several qualify.
                            break;
                        }
                    }
                    // An app missing from the inventory cancels the alert instead of trying the
                    // next candidate.
                    if (hit && !fillAppDetails()) {
                        hit = false;
                    }
                }
            }
        }

        // A hit yields at most one alert, and if the JSON cannot be built the returned list stays
        // empty.
        if (hit) {
            result = new ArrayList<>();
            if (buildAlertData() != null) {
                result.add(buildAlertData());
            }
        }

        logDebugInfo();

        return result;
    }

    /**
     * @return delay in milliseconds between re-issuing this alert
     */
    @Override
    public long getReNotificationDelayMilliseconds() {
        // The long factor keeps the multiplication in long arithmetic: 1440 minutes gives
        // 86,400,000 ms.
        return dataModel.getReNotifyDelayMinutes() * 60L * 1000L;
    }

    protected boolean fillAppDetails() {
        // Fills confidenceHash and systemApp for the package chosen in buildAlerts; false means
        // there is no inventory entry and so no alert.
        AndroidApp appInfo = appInventory.findByPackageName(packageName);
        if (appInfo != null) {
            confidenceHash = appInfo.confidenceHash;
            systemApp = appInfo.systemApp;
            return true;
        }

        return false;
    }

    /**
     * @return alert data, or null if its JSON could not be built
     */
    private AlertData buildAlertData() {
        try {
            AlertData alertData = new AlertData();
            alertData.setTitle(context.getString(R.string.pg_app_battery_consumption_alert_title));
            // The message template's {app_name} and {percent} placeholders are replaced with the
            // chosen app and its computed share.
            alertData.setMessage(context.getString(R.string.pg_app_battery_consumption_alert_message)
                    .replace("{app_name}", appName).replace("{percent}", String.valueOf(percentage)));
            // The package name is the instance id, so alerts for different apps are distinct
            // instances.
            alertData.setInstanceId(packageName);
            alertData.setCode(getAlertCode());

            JSONArray ellipsizeTimestamps = new JSONArray();
            ellipsizeTimestamps.put(Long.toString(System.currentTimeMillis()));
            // The system flag and level drop are stored as strings and the percentage as a number;
            // duration is divided by 60,000 with truncation for the minutes key, so 5,430,000
            // becomes 90.
            JSONObject data =
                    new JSONObject().put(CONFIDENCE_HASH, confidenceHash)
                                    .put(NAME, appName)
                                    .put(PACKAGE, packageName)
                                    .put(IS_SYSTEM, String.valueOf(systemApp))
                                    .put(PERCENTAGE, percentage)
                                    .put(LEVEL_DROP, String.valueOf(levelDrop))
                                    .put(DURATION_MINUTES, duration/(60*1000));
            alertData.setData(data.toString());

            return alertData;
        } catch (JSONException e) {
            // Reports the failure and falls through to return null.
            BugTracker.report("Failed to create app battery consumption alert data json", e);
        }
        return null;
    }

    private void logDebugInfo() {
        LogHelper log = new LogHelper("AppBatteryConsumption");
        log.debug("--------------- :App Battery Consumption Alert Info: -------------");
        if(batteryStatus != null) {
            log.debug("duration: " + duration);
            log.debug("battery level difference: " + levelDifference);

            // Sorts batteryUsers in place by BatteryUser's natural order; this runs after
            // selection, so it cannot change which app was picked.
            Collections.sort(batteryUsers);
            for (BatteryUser batteryUser : batteryUsers) {
                // Only users with a positive share are logged.
                if (batteryUser.getPercent() > 0) {
                    log.debug("app: ---> PackageName: " + batteryUser.getDefaultPackageName() +
                            ", Name: " + batteryUser.getName() +
                            ", DrainType: " + batteryUser.getDrainType() +
                            ", Percent: " + batteryUser.getPercent());
                }
            }
        }

        log.debug("-------------");
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.APP_BATTERY_CONSUMPTION;
    }

    @Override
    public boolean canRestore() {
        return false;
    }
}
