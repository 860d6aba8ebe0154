/*
 * A preference screen for turning individual device alerts on and off, plus a schedule for tips.
 * onCreate builds the screen from XML and removes each preference whose feature flag in the client
 * feature store is off. It also removes each category left empty, and attaches change listeners to
 * the preferences that remain. When an alert toggle changes, its listener logs an analytics event,
 * writes the setting to the diagnostic database and enables or disables the matching alert code.
 * The two static maps share the same nineteen preference keys, and syncNotificationSettings reuses
 * the code map to push stored toggles to the alerts API without opening the screen.
 */
package com.garnenex.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.notification.prefs.TipNotificationPrefs;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsFragment extends PreferenceFragment {
    /**
     * Maps each alert preference key to the label sent as the WHICH property of the enable and
     * disable analytics events; a key missing here would send a null label.
     */
    private static final HashMap<String, String> notificationTitles = new HashMap<String, String>() {{
        put("notification_reboot_setting", "Reboot reminder");
        put("notification_wifi_insecure_setting", "Insecure wi-fi");
        put("notification_high_data_usage_per_app", "High data usage per app");

        put("notification_preference_rooted", "Device rooted");
        put("notification_preference_low_storage", "Low storage");
        put("notification_preference_unused_files", "Unused files");
        put("notification_preference_data_overage", "Data plan overage");
        put("notification_preference_custom_app_update", "App update");
        put("notification_preference_battery_health", "Battery health");

        put("notifications_app_battery_consumption", "Battery hogs");
        put("notifications_poor_signal_battery_consumption", "Battery drain from poor signal");
        put("notification_preference_battery_temperature", "Battery temperature");
        put("notification_preference_low_battery", "Low battery");
        put("notification_preference_weak_charger", "Weak charger");
        put("notification_preference_battery_performance", "Battery performance");
        put("notification_preference_rapid_power", "Poor charging performance");
        put("notification_preference_custom_initial_backup", "Initial backup");
        put("notification_preference_custom_backup_reminder", "Backup reminder");
        put("notification_preference_custom_lost_device", "Lost device");
    }};

    /**
     * Maps the same preference keys to the alert codes passed to the alerts API, both in the
     * change listener and in syncNotificationSettings; a toggle whose key is absent here is still
     * logged and saved but changes no alert.
     */
    private static final HashMap<String, AlertCode> notificationAlertCodes = new HashMap<String, AlertCode>(){{
        put("notification_preference_battery_health", AlertCode.BATTERY_HEALTH);
        put("notification_preference_battery_temperature", AlertCode.BATTERY_TEMPERATURE);
        put("notification_preference_low_battery", AlertCode.BATTERY_LOW);
        put("notifications_app_battery_consumption", AlertCode.APP_BATTERY_CONSUMPTION);
        put("notification_reboot_setting", AlertCode.REBOOT);
        put("notification_preference_weak_charger", AlertCode.WEAK_CHARGER);
        put("notification_high_data_usage_per_app", AlertCode.APP_DATA_USAGE);
        put("notification_preference_battery_performance", AlertCode.BATTERY_PERFORMANCE);
        put("notification_wifi_insecure_setting", AlertCode.INSECURE_WIFI);
        put("notifications_poor_signal_battery_consumption", AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION);
        put("notification_preference_low_storage", AlertCode.STORAGE);
        put("notification_preference_unused_files", AlertCode.UNUSED_FILES);
        put("notification_preference_data_overage", AlertCode.DATA_OVERAGE);
        put("notification_preference_custom_app_update", PGAlertCodes.APP_UPDATE);
        put("notification_preference_rooted", AlertCode.ROOTED);
        put("notification_preference_custom_lost_device", PGAlertCodes.LOST_DEVICE);
        put("notification_preference_custom_initial_backup", PGAlertCodes.INITIAL_BACKUP);
        put("notification_preference_custom_backup_reminder", PGAlertCodes.BACKUP_REMINDER);
        put("notification_preference_rapid_power", AlertCode.RAPID_POWER);
    }};

    /**
     * Set in onCreate and read later by the change listeners, so the listeners depend on onCreate
     * having run first.
     */
    private AlertsApi alertsApi;
    private AnalyticsTracker analyticsTracker;
    TipAnalytics tipsNotificationManager;
    TipNotificationPrefs tipsScheduleHelper;
    private ClientFeatureDao clientFeatureDao;
    private PreferenceHelper preferenceHelper;

    /**
     * Order matters here: the helpers must exist before the XML is inflated and its preferences
     * are looked up, because the feature checks and listeners below use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertsApi = GarviMexApi.getInstance(getActivity()).getAlertsApi();
        clientFeatureDao = CoreDatabase.getInstance(getActivity()).getClientFeatureDao();
        analyticsTracker = AnalyticsHelper.getAnalyticsTracker(getActivity());
        tipsNotificationManager = new TipAnalytics(getActivity());
        preferenceHelper = new PreferenceHelper(getActivity());
        tipsScheduleHelper = new TipNotificationPrefs(preferenceHelper, new SpareHolder());

        // findPreference and getPreferenceScreen return nothing useful until this XML has been
        // added, so every lookup below must come after it.
        addPreferencesFromResource(R.xml.preferences_notifications);
        PreferenceScreen root = getPreferenceScreen();

        PreferenceCategory tipsPrefCategory = (PreferenceCategory) findPreference("notification_tips_key");
        ListPreference schedulePref = (ListPreference) findPreference("tips.notification.schedule");
        // With the tips feature on, the schedule picker is kept and wired up; otherwise it is
        // removed if the XML contains it.
        if (clientFeatureDao.isEnabled("tips")) {

            // When tip notifications are disabled, the picker shows the last entry of the schedule
            // values array, whatever value it held before.
            if (tipsScheduleHelper.isNotificationDisabled()) {
                String[] schedulePrefValues = getResources().getStringArray(R.array.tips_notification_schedule_values);
                schedulePref.setValueIndex(schedulePrefValues.length - 1);
            }
            // The summary is read from the helper here, before clearSchedule runs further down.
            schedulePref.setSummary(tipsScheduleHelper.getScheduleSummary(getResources()));
            schedulePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // List values must be integer strings, since Integer.valueOf throws
                    // NumberFormatException on anything else; for example, a value of "7" gives
                    // daysToWait 7, and that number drives both the summary and the two tracking
                    // calls.
                    int daysToWait = Integer.valueOf(newValue.toString());
                    preference.setSummary(TipNotificationPrefs.getSummaryForDays(getResources(), daysToWait));
                    tipsNotificationManager.trackScheduledFromSettings(daysToWait);
                    tipsNotificationManager.trackScheduledToPeople(daysToWait);
                    // Returning true lets the ListPreference store the chosen value.
                    return true;
                }
            });
        } else if (schedulePref != null) {
            tipsPrefCategory.removePreference(schedulePref);
        }
        // Runs whether or not the tips feature is on.
        tipsScheduleHelper.clearSchedule();
        // If the schedule picker was removed and nothing else is in the tips category, the whole
        // category goes too.
        removeEmptyCategory(tipsPrefCategory, root);

        PreferenceCategory securityCategory = (PreferenceCategory) findPreference("notification_security_key");
        // Each call keeps or drops one toggle according to its feature flag; most take the flag
        // name from AlertType, while lost device and both backup toggles use literal names.
        setupAlertPreference(AlertType.INSECURE_WIFI.featureName, "notification_wifi_insecure_setting", securityCategory);
        setupAlertPreference(AlertType.ROOTED.featureName, "notification_preference_rooted", securityCategory);
        setupAlertPreference(AlertType.APP_UPDATE.featureName, "notification_preference_custom_app_update", securityCategory);
        setupAlertPreference(AlertType.REBOOT.featureName, "notification_reboot_setting", securityCategory);
        setupAlertPreference("alert.lost_device", "notification_preference_custom_lost_device", securityCategory);
        removeEmptyCategory(securityCategory, root);

        PreferenceCategory dataCategory = (PreferenceCategory) findPreference("notification_data_usage_key");
        setupAlertPreference(AlertType.DATA_OVERAGE.featureName, "notification_preference_data_overage", dataCategory);
        setupAlertPreference(AlertType.APP_DATA_USAGE.featureName, "notification_high_data_usage_per_app", dataCategory);
        removeEmptyCategory(dataCategory, root);

        PreferenceCategory storageCategory = (PreferenceCategory) findPreference("notification_storage_key");
        setupAlertPreference(AlertType.LOW_STORAGE.featureName, "notification_preference_low_storage", storageCategory);
        setupAlertPreference(AlertType.UNUSED_FILES.featureName, "notification_preference_unused_files", storageCategory);
        removeEmptyCategory(storageCategory, root);

        PreferenceCategory batteryCategory = (PreferenceCategory) findPreference("notification_battery_key");
        setupAlertPreference(AlertType.BATTERY_HEALTH.featureName, "notification_preference_battery_health", batteryCategory);
        setupAlertPreference(AlertType.APP_BATTERY_CONSUMPTION.featureName, "notifications_app_battery_consumption", batteryCategory);
        setupAlertPreference(AlertType.POOR_SIGNAL_BATTERY_CONSUMPTION.featureName, "notifications_poor_signal_battery_consumption", batteryCategory);
        setupAlertPreference(AlertType.BATTERY_TEMPERATURE.featureName, "notification_preference_battery_temperature", batteryCategory);
        setupAlertPreference(AlertType.BATTERY_LOW.featureName, "notification_preference_low_battery", batteryCategory);
        setupAlertPreference(AlertType.WEAK_CHARGER.featureName, "notification_preference_weak_charger", batteryCategory);
        setupAlertPreference(AlertType.BATTERY_PERFORMANCE.featureName, "notification_preference_battery_performance", batteryCategory);
        setupAlertPreference(AlertType.RAPID_POWER.featureName, "notification_preference_rapid_power", batteryCategory);
        removeEmptyCategory(batteryCategory, root);

        PreferenceCategory backupCategory = (PreferenceCategory) findPreference("notification_backup_key");
        setupAlertPreference("alert.initial_backup", "notification_preference_custom_initial_backup", backupCategory);
        setupAlertPreference("alert.backup_reminder", "notification_preference_custom_backup_reminder", backupCategory);
        // The backup category is dropped either when both of its toggles were removed or when the
        // "backup" feature flag is off, even if toggles remain.
        if (backupCategory.getPreferenceCount() == 0 || !clientFeatureDao.isMDEnabled("backup")) {
            root.removePreference(backupCategory);
        }
    }

    /**
     * A null category, one the XML does not define, is ignored. Otherwise the category is dropped
     * from the root screen once it holds no preferences.
     */
    private static void removeEmptyCategory(PreferenceCategory category, PreferenceScreen root) {
        if (category != null && category.getPreferenceCount() <= 0) {
            root.removePreference(category);
        }
    }

    /**
     * Does nothing if either the group or the preference is absent. An enabled feature keeps the
     * preference and gives it a fresh change listener. A disabled one removes the preference from
     * the given group, which must be the group that holds it for the removal to take effect.
     */
    private void setupAlertPreference(String featureName, String preferenceName, PreferenceGroup group) {
        Preference preference = findPreference(preferenceName);
        if (group != null && preference != null) {
            if (clientFeatureDao.isMDEnabled(featureName)) {
                preference.setOnPreferenceChangeListener(createPreferenceChangeListener());
            } else {
                group.removePreference(preference);
            }
        }
    }

    /**
     * A new listener is built for each kept toggle, but every one reads the shared static maps and
     * the fields set in onCreate.
     */
    private Preference.OnPreferenceChangeListener createPreferenceChangeListener() {
        return new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {
                // Boolean.valueOf is true only for the text "true" in any case, so any other new
                // value counts as disabled. For example, turning off the low storage toggle logs
                // NOTIFICATION_DISABLED with label "Low storage".
                analyticsTracker.track(new Analytic.Builder().withEvent(Boolean.valueOf(newValue.toString()) ? Analytic.Event.NOTIFICATION_ENABLED : Analytic.Event.NOTIFICATION_DISABLED)
                        .withProperty(Analytic.Property.WHICH, notificationTitles.get(preference.getKey())).build());
                // The database is created before newDao is called so the DAO has a database to
                // write to; the setting is saved with its key, new value, an empty string and the
                // current time.
                DiagnosticDatabase.create(getActivity().getApplicationContext());
                DiagnosticDatabase.newDao().saveSetting(getActivity().getApplicationContext(), preference.getKey(), newValue, "", new Date());
                if (notificationAlertCodes.containsKey(preference.getKey())) {
                    AlertCode alertCode = notificationAlertCodes.get(preference.getKey());
                    // Same rule as the analytics event: only a "true" value enables the alert
                    // code, and anything else disables it.
                    if (Boolean.valueOf(newValue.toString())) {
                        alertsApi.enableNotification(alertCode);
                    } else {
                        alertsApi.disableNotification(alertCode);
                    }
                }

                // Returning true lets the toggle store its new checked state.
                return true;
            }
        };
    }

    /**
     * Works without the fragment: for each entry of the code map it reads the stored boolean under
     * the same key, defaulting to true. It then enables or disables that alert code. On a fresh
     * install with no stored values, all nineteen codes are enabled. Feature flags are not
     * consulted here.
     */
    public static void syncNotificationSettings(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        AlertsApi alertsApi = GarviMexApi.getInstance(context).getAlertsApi();
        for (Map.Entry<String, AlertCode> entry : notificationAlertCodes.entrySet()) {
            if (preferenceHelper.getBoolean(entry.getKey(), true)) {
                alertsApi.enableNotification(entry.getValue());
            } else {
                alertsApi.disableNotification(entry.getValue());
            }
        }
    }
}
