/*
 * Raises one alert per app whose received and transmitted bytes over the past day, added together,
 * are flagged by the prediction model. buildAlerts loads per-uid traffic totals through loadUsage.
 * For each uid it checks the model, excludes the system and this app, resolves a package and name
 * through PackageNameProvider, and requires an app inventory entry via loadAppInfo. The current
 * uid's values are held in fields that buildAlertData reads, so each alert must be built in the
 * same loop iteration that set them.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.os.Process;
import android.text.format.DateUtils;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SDKAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.AppDataUsageAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.alerts.data.provider.PackageNameProvider;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.appinventory.data.model.AndroidApp;
import com.garvimex.base.data.usage.traffic.TrafficTotals;
import com.garvimex.base.data.device.DataUsageSource;
import com.garvimex.ml.classification.BinaryClassificationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates app data usage alerts for apps whose received and transferred data over the last day
 * is flagged by the prediction model.
 */
public class AppDataUsageAlertController extends SDKAlertController {
    /**
     * Keys of the JSON object that buildAlertData stores as the alert's data.
     */
    public static final String DATA_APP_NAME = "app_name";
    public static final String DATA_PACKAGE_NAME = "package_name";
    public static final String DATA_SYSTEM_APP = "system_app";
    public static final String DATA_APP_TOTAL_DATA_USAGE = "app_data_usage";

    private static final LogHelper log = new LogHelper(AppDataUsageAlertController.class);

    private DataUsageSource usageSource;
    private DbAppRepository appInventory;
    private AppDataUsageAlertDataModel dataModel;
    private PackageNameProvider packageNameProvider;
    /**
     * State of the uid being processed; it is overwritten for each map entry and read by
     * loadAppInfo and buildAlertData.
     */
    private long dataUsage = 0;
    private int uid;
    private String appName = " ";
    private String packageName = " ";
    private boolean systemApp = false;
    private Map<Integer,TrafficTotals> usageByUid;
    private BinaryClassificationModel model;

    public AppDataUsageAlertController(Context context, DataUsageSource usageSource,
                                       DataModelProvider dataModelProvider) {
        this(context, usageSource, dataModelProvider,
                new PackageNameProvider(context.getPackageManager(), context.getPackageName()),
                AppDatabaseHelper.createDao());
    }

    private AppDataUsageAlertController(Context context, DataUsageSource usageSource,
                                        DataModelProvider dataModelProvider,
                                        PackageNameProvider packageNameProvider, DbAppRepository appInventory) {
        super(context);
        this.dataModel = dataModelProvider.getAppDataUsage();
        this.usageSource = usageSource;
        this.packageNameProvider = packageNameProvider;
        this.appInventory = appInventory;
    }

    @Override
    public List<AlertData> buildAlerts() {
        List<AlertData> result = Collections.emptyList();
        // A failed usage query ends the run with an empty list.
        if (!loadUsage()) {
            return result;
        }
        model = (BinaryClassificationModel)dataModel.getPredictionModel();
        // A null map from the usage source also means no alerts.
        if (usageByUid == null) {
            return result;
        }

        result = new ArrayList<>();
        for (Map.Entry<Integer, TrafficTotals> usage : usageByUid.entrySet()) {
            uid = usage.getKey();
            TrafficTotals totals = usage.getValue();
            // Received plus transmitted bytes form the model input: 300,000,000 rx and 50,000,000
            // tx give 350,000,000.
            dataUsage = totals.rxBytes + totals.txBytes;

            // The model check runs first, so unflagged uids never reach the package lookup.
            if (!model.isPositive(dataUsage)) {
                continue;
            }

            int myUid = context.getApplicationInfo().uid;
            // the system and this app never get an alert
            boolean skip = uid == Process.SYSTEM_UID || uid == myUid;
            boolean valid = !skip;
            if (!skip) {
                // A uid without resolvable details, or with an empty package or name, gets no
                // alert.
                PackageNameProvider.Detail detail = packageNameProvider.getDetailsForUid(uid, null);
                valid = detail != null;
                if (valid) {
                    packageName = detail.getPackageName();
                    appName = detail.getName();
                    valid = StringUtils.notEmpty(packageName) && StringUtils.notEmpty(appName);
                }
                // The app must also exist in the inventory, which supplies systemApp.
                if (valid && !loadAppInfo()) {
                    valid = false;
                }
            }
            if (valid) {
                // Each valid uid adds its own alert, and a JSON failure drops only that one.
                AlertData data = buildAlertData();
                if (data != null) {
                    result.add(data);
                }
            }
        }

        return result;
    }

    private boolean loadUsage() {
        try {
            // Usage is requested from 24 hours before now; an IOException is logged and reported
            // as false.
            long from = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
            usageByUid = usageSource.getUsageByInterface(from);
            return true;
        } catch (IOException e) {
            log.error("Error getting app data usage", e);
            return false;
        }
    }

    protected boolean loadAppInfo() {
        AndroidApp appInfo = appInventory.findByPackageName(packageName);
        if (appInfo != null) {
            systemApp = appInfo.systemApp;
            return true;
        }

        return false;
    }

    private AlertData buildAlertData() {
        try {
            AlertData alertData = new AlertData();
            alertData.setTitle(context.getResources().getString(R.string.pg_app_high_data_usage_alert_title));
            alertData.setMessage(context.getResources().getString(R.string.pg_app_high_data_usage_alert_message)
                    .replace("{app_name}", appName));
            // The uid is the instance id, which keeps alerts for different apps apart.
            alertData.setInstanceId(String.valueOf(uid));
            alertData.setCode(getAlertCode());

            // dataUsage is stored as a long byte count and systemApp as a JSON boolean.
            alertData.setData(new JSONObject()
                    .put(DATA_APP_NAME, appName)
                    .put(DATA_PACKAGE_NAME, packageName)
                    .put(DATA_APP_TOTAL_DATA_USAGE, dataUsage)
                    .put(DATA_SYSTEM_APP, systemApp).toString());

            return alertData;
        } catch (JSONException e) {
            BugTracker.report("Failed to create AppDataUsage alert", e);
        }
        return null;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.APP_DATA_USAGE;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        // Converts minutes to milliseconds in long arithmetic: 60 minutes gives 3,600,000.
        return dataModel.getReNotifyDelayMinutes() * 60L * 1000L;
    }

    @Override
    public boolean canRestore() {
        return false;
    }
}
