/*
 * Brings up the GarviMexApi SDK once per process and wires the app into it. getInstance hands out
 * one lazily built object. init reads the API key and test-mode flag from resources and attaches
 * BugTrackerAdapter before calling the SDK's own init. It then sets the upload and monitoring
 * switches, syncs alerts and notification settings, registers the alert groups and an update
 * receiver, and moves stored data-usage values to their current keys. The state flag is set only
 * after all of that finishes, so later init calls do nothing, while the static disable works on
 * the SDK directly and leaves the flag alone.
 */
package com.garnenex.bootstrap;

import android.content.Context;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.alert.receiver.AlertChangedReceiver;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.migrations.KeyValueMigrator;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.fragment.NotificationSettingsFragment;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.module.DiagnosticAlertManager;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.alerts.groups.AppBatteryConsumptionAlertGroup;
import com.garvimex.alerts.groups.AppDataUsageAlertGroup;
import com.garvimex.alerts.groups.BatteryHealthAlertGroup;
import com.garvimex.alerts.groups.BatteryTemperatureAlertGroup;
import com.garvimex.alerts.groups.DataOverageAlertGroup;
import com.garvimex.alerts.groups.InsecureWifiAlertGroup;
import com.garvimex.alerts.groups.PoorSignalBatteryConsumptionAlertGroup;
import com.garvimex.alerts.groups.RapidPowerAlertGroup;
import com.garvimex.alerts.groups.RootedAlertGroup;
import com.garvimex.alerts.groups.WeakChargerAlertGroup;
import com.garvimex.uscellular.android.R;

public class GarviMexBootstrap {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile GarviMexBootstrap instance = null;
    /**
     * Becomes true only at the end of init and stops the SDK setup from running twice; disable
     * does not reset it, so calling init after disable will not switch monitoring back on.
     */
    private boolean state = false;

    /**
     * Private so getInstance is the only way to obtain an object.
     */
    private GarviMexBootstrap() {

    }

    /**
     * The unsynchronized null check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static GarviMexBootstrap getInstance() {
        if (instance == null) {
            synchronized (GarviMexBootstrap.class) {
                if (instance == null) {
                    instance = new GarviMexBootstrap();
                }
            }
        }

        return instance;
    }

    /**
     * The body runs at most once; if any step throws, state stays false and a later call starts
     * again from the top.
     */
    public final void init(Context context) {
        if (!state) {
            // The SDK and the helpers built below get the application context rather than the
            // passed-in one, so none of them holds on to a shorter-lived context.
            Context applicationContext = context.getApplicationContext();
            GarviMexApi garviMex = GarviMexApi.getInstance(applicationContext);

            String apiKey = applicationContext.getResources().getString(R.string.garvimex_sdk_api_key);
            boolean testMode = applicationContext.getResources().getBoolean(R.bool.garvimex_sdk_test_mode);
            // Set before garviMex.init so the bug tracker is already attached when the SDK's init
            // runs.
            garviMex.setRemoteBugTracker(new BugTrackerAdapter());
            garviMex.init(applicationContext, apiKey, testMode);
            garviMex.metricUploadOnWifiOnly(context.getResources().getBoolean(R.bool.wifi_only_device_upload_default));
            // Both switches follow the "diagnostic.support" client feature and are set explicitly
            // either way, so a feature turned off since the last launch also turns monitoring and
            // collection off.
            if (CoreDatabase.getInstance(context).getClientFeatureDao().isEnabled("diagnostic.support")) {
                garviMex.enableBackgroundMonitoring();
                garviMex.enableMetricCollection();
            } else {
                garviMex.disableBackgroundMonitoring();
                garviMex.disableMetricCollection();
            }

            // The device id is passed on as a user property only when non-empty; otherwise no
            // property call is made.
            String deviceId = CoreMetadata.getInstance(applicationContext).getDeviceId();
            if (StringUtils.notEmpty(deviceId)) {
                garviMex.setUserProperty("device_id", deviceId);
            }

            // Ensure alerts are configured properly
            DiagnosticAlertManager diagnosticAlertManager = new DiagnosticAlertManager(applicationContext);
            diagnosticAlertManager.syncAlerts();

            NotificationSettingsFragment.syncNotificationSettings(applicationContext);

            // Register Alert Groups
            AlertsApi alertsApi = garviMex.getAlertsApi();
            // Each plain AlertGroup pairs one or more alert codes with a category and a title from
            // string resources, and the last one has empty strings for both text arguments.
            // BATTERY_PERFORMANCE appears in three groups, so one code can belong to several
            // groups.
            alertsApi.registerAlertGroups(
                    new AppDataUsageAlertGroup(applicationContext),
                    new DataOverageAlertGroup(applicationContext),
                    new AppBatteryConsumptionAlertGroup(applicationContext),
                    new BatteryHealthAlertGroup(applicationContext),
                    new AlertGroup(new AlertCode[]{AlertCode.BATTERY_HEALTH, AlertCode.BATTERY_PERFORMANCE}, AlertGroup.Category.HEALTH,
                            applicationContext.getString(R.string.battery_voltage), ""),
                    new AlertGroup(new AlertCode[]{AlertCode.BATTERY_PERFORMANCE}, AlertGroup.Category.HEALTH,
                            applicationContext.getString(R.string.battery_life), ""),
                    new AlertGroup(new AlertCode[]{AlertCode.BATTERY_LOW}, AlertGroup.Category.HEALTH,
                            applicationContext.getString(R.string.battery_remaining), ""),
                    new AlertGroup(new AlertCode[]{AlertCode.BATTERY_PERFORMANCE}, AlertGroup.Category.HEALTH,
                            applicationContext.getString(R.string.charge_rate), ""),
                    new RapidPowerAlertGroup(applicationContext),
                    new WeakChargerAlertGroup(applicationContext),
                    new BatteryTemperatureAlertGroup(applicationContext),
                    new PoorSignalBatteryConsumptionAlertGroup(applicationContext),
                    new AlertGroup(new AlertCode[]{AlertCode.STORAGE, AlertCode.UNUSED_FILES}, AlertGroup.Category.HEALTH,
                            applicationContext.getString(R.string.storage_usage), ""),
                    new InsecureWifiAlertGroup(applicationContext),
                    new RootedAlertGroup(applicationContext),
                    new AlertGroup(new AlertCode[]{PGAlertCodes.APP_UPDATE}, AlertGroup.Category.PROTECTION,
                            applicationContext.getString(R.string.alert_app_update), ""),
                    new AlertGroup(new AlertCode[]{PGAlertCodes.MALWARE}, AlertGroup.Category.PROTECTION,
                            applicationContext.getString(R.string.antivirus), ""),
                    new AlertGroup(new AlertCode[]{PGAlertCodes.INITIAL_BACKUP, PGAlertCodes.BACKUP_REMINDER}, AlertGroup.Category.PROTECTION,
                            applicationContext.getString(R.string.backup_status), ""),
                    new AlertGroup(new AlertCode[]{PGAlertCodes.LOST_DEVICE}, AlertGroup.Category.PROTECTION,
                            applicationContext.getString(R.string.alert_lost_device_scan_text), ""),
                    new AlertGroup(new AlertCode[]{PGAlertCodes.UNINSTALL_BARCLAYS_COVER}, AlertGroup.Category.PROTECTION, "", "")
            );
            // Registered after all groups, so the receiver is attached to an AlertsApi that
            // already has its full group list.
            alertsApi.registerForUpdates(new AlertChangedReceiver());

            // Migrate stored data usage values to their new keys
            KeyValueMigrator keyValueMigrator = new KeyValueMigrator(applicationContext);
            // The one migrator is reused: each line sets an old and a new key and then calls a
            // typed migrate method, so both keys must be set before every migrate call.
            keyValueMigrator.setOldKey("next_recorded_reset_date").setNewKey("next_recorded_reset_date").migrateFile();
            keyValueMigrator.setOldKey("data_limit_size").setNewKey("data_limit_size").migrateString();
            keyValueMigrator.setOldKey("data_limit_units").setNewKey("data_limit_units").migrateString();
            keyValueMigrator.setOldKey("data_limit_reset_date").setNewKey("data_limit_reset_date").migrateString();
            keyValueMigrator.setOldKey("data_limit_unlimited").setNewKey("data_limit_unlimited").migrateBoolean();
            keyValueMigrator.setOldKey("mobile_data_used_in_period").setNewKey("data_limit_existing_bytes").migrateLong(false);
            // The same old key is migrated a second time, into the time key with true, after the
            // bytes key took it with false.
            keyValueMigrator.setOldKey("mobile_data_used_in_period").setNewKey("data_limit_existing_time").migrateLong(true);

            // Set last, so a failure in any step above leaves the bootstrap uninitialized.
            state = true;
        }
    }

    /**
     * Static and independent of the singleton, so it can be called without init; it only switches
     * monitoring and collection off and leaves state unchanged.
     */
    public static void disable(Context context) {
        GarviMexApi garviMex = GarviMexApi.getInstance(context);
        garviMex.disableBackgroundMonitoring();
        garviMex.disableMetricCollection();
    }

    /**
     * True only after an init call has run to its end.
     */
    public final boolean isInitialized() {
        return state;
    }
}
