/*
 * Reads a battery-changed intent that was saved to a file in the cache directory, then refreshes
 * the battery history and the battery alerts from it. BatteryChangedJobScheduler puts the file
 * name and a timestamp into the job extras, and onRunJob reads them back. The stored
 * BatteryHistory is loaded, updated with the intent and saved through notifyUpdate before any
 * alert controller runs, so every controller sees the new reading. The temperature, health,
 * weak-charger, low-battery and rapid-power alerts are then updated in that order.
 */
package com.garvimex.alerts.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.alert.BatteryHealthAlertController;
import com.garvimex.alerts.alert.BatteryHistory;
import com.garvimex.alerts.alert.BatteryTemperatureAlertController;
import com.garvimex.alerts.alert.LowBatteryAlertController;
import com.garvimex.alerts.alert.RapidPowerAlertController;
import com.garvimex.alerts.alert.WeakChargerAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.BatteryTemperatureAlertDataModel;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.device.IntentFileReader;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.tools.BatteryBoostManager;

import java.io.File;
import java.util.Locale;

/**
 * A background job that does its work from a parcelled intent file rather than from a live
 * broadcast.
 */
public class BatteryChangedJob extends Job {
    /**
     * The job tag, used as the request tag by BatteryChangedJobScheduler.
     */
    public static final String MONITORING = "battery_change_monitoring";
    /**
     * The shortest history window used: 5 × 60 × 1000 = 300000 ms.
     */
    public static final long BATTERY_HISTORY_WINDOW_MILLISECONDS = 5 * 60 * 1000; // 5 minutes

    public static final String TIMESTAMP_KEY = "timestamp_key";
    public static final String BATTERY_INTENT_FILE_NAME_BASE = "batteryChangedIntentParcel";
    /**
     * The extras key for the cache file name; when it is absent the job falls back to
     * BATTERY_INTENT_FILE_NAME_BASE.
     */
    public static final String FILENME_KEY = "filename_key";

    private static final LogHelper log = new LogHelper(BatteryChangedJob.class);

    @Override
    @NonNull
    protected final Result onRunJob(@NonNull Params params) {
        PersistableBundleCompat extras = params.getExtras();

        log.info("Loading battery changed intent file");
        Context context = getContext();
        // The file is looked up in the app cache directory, so the scheduler's file name must be
        // relative to that directory.
        Maybe<Intent> intentFile = new IntentFileReader().readIntent(new File(context.getCacheDir(), extras.getString(FILENME_KEY, BATTERY_INTENT_FILE_NAME_BASE)));

        // If the file can't be read, nothing is updated and the job still ends with SUCCESS.
        if (intentFile.hasValue()) {
            Intent intent = intentFile.getValue();
            log.info("Running battery changed worker");
            // A saved intent with any other action is skipped without an error.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A missing timestamp becomes 0, which is what the history update and
                // BatteryDataProvider then receive.
                long timestamp = extras.getLong(TIMESTAMP_KEY, 0L);

                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                BatteryTemperatureAlertDataModel temperatureDataModel = dataModelProvider.getBatteryTemperature();
                DeviceEventDao deviceEventDao = DataAccess.createDeviceEventDao();

                log.info("Battery intent extras:");

                Bundle bundle = intent.getExtras();
                // Each intent extra is logged with its runtime type as a diagnostic trace of the
                // raw battery reading.
                for(String key : bundle.keySet()){
                    Object value = bundle.get(key);
                    String valueClass = value.getClass().getSimpleName();
                    log.info(String.format(Locale.US, " - %s=%s (%s)", key, value, valueClass));
                }

                // The window never goes below five minutes: a model window of 120000 ms gives
                // 300000, and one of 600000 ms gives 600000.
                final long historyWindow = Math.max(BATTERY_HISTORY_WINDOW_MILLISECONDS, temperatureDataModel.getBatteryHistoryWindow());
                // Load, then update, then notifyUpdate: the new reading is merged into the saved
                // history and entries outside the window are cut before any controller reads it.
                BatteryHistory batteryHistory = new BatteryHistory(context,
                        "battery_history").load().update(intent, historyWindow, timestamp);
                batteryHistory.notifyUpdate();

                AlertUpdateController.forSDKAlertController(
                        new BatteryTemperatureAlertController(context, batteryHistory))
                        .updateAlerts();

                AlertUpdateController.forSDKAlertController(
                        new BatteryHealthAlertController(context, batteryHistory))
                        .updateAlerts();

                AlertUpdateController.forSDKAlertController(
                        new WeakChargerAlertController(context, batteryHistory, dataModelProvider))
                        .updateAlerts();

                // The low-battery controller reads the level directly from this intent and
                // timestamp. Its discharge estimate is built from the updated history and the
                // device event log.
                AlertUpdateController.forSDKAlertController(new LowBatteryAlertController(context,
                        new BatteryDataProvider(context, intent, timestamp),
                        new BatteryDischargeEstimator(batteryHistory, dataModelProvider, new BatteryBoostManager(context), deviceEventDao),
                        dataModelProvider
                )).updateAlerts();

                AlertUpdateController.forSDKAlertController(
                        new RapidPowerAlertController(context, deviceEventDao, dataModelProvider))
                        .updateAlerts();
            }
        }

        // SUCCESS is returned on every path, including an unreadable file or an unrelated action.
        return Result.SUCCESS;
    }
}
