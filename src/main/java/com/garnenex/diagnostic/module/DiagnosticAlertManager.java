/*
 * Brings SDK alert states into line with the client feature rows stored in the database. A fixed
 * set of (feature name, alert code) pairs links features to alerts. computeAlertStates reads each
 * pair's feature row and sorts its code into enable, disable and ignore sets. syncAlerts pushes
 * those sets to the alerts API and then turns the user flag back on. hasNoAlertsToEnable uses the
 * same computation without side effects.
 */
package com.garnenex.diagnostic.module;

import android.content.Context;
import android.util.Pair;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;

import java.util.HashSet;
import java.util.Set;

public final class DiagnosticAlertManager {

    /**
     * The links go both ways. One feature can drive several codes ("tools.storagemanager" drives
     * STORAGE and UNUSED_FILES), and one code can come from several features (LOST_DEVICE from
     * "alert.lost_device" and "dm.locate"). Pairs repeated exactly collapse, since Pair compares
     * by value.
     */
    private static final Set<Pair<String, AlertCode>> DEFAULT_MAPPINGS = new HashSet<>();

    static {
        addMapping(AlertType.BATTERY_HEALTH.featureName, AlertCode.BATTERY_HEALTH);
        addMapping(AlertType.BATTERY_TEMPERATURE.featureName, AlertCode.BATTERY_TEMPERATURE);
        addMapping(AlertType.BATTERY_LOW.featureName, AlertCode.BATTERY_LOW);
        addMapping(AlertType.APP_BATTERY_CONSUMPTION.featureName, AlertCode.APP_BATTERY_CONSUMPTION);
        addMapping("app_intelligence.malware", PGAlertCodes.MALWARE);
        addMapping(AlertType.REBOOT.featureName, AlertCode.REBOOT);
        addMapping(AlertType.WEAK_CHARGER.featureName, AlertCode.WEAK_CHARGER);
        addMapping(AlertType.APP_DATA_USAGE.featureName, AlertCode.APP_DATA_USAGE);
        addMapping(AlertType.BATTERY_PERFORMANCE.featureName, AlertCode.BATTERY_PERFORMANCE);
        addMapping(AlertType.INSECURE_WIFI.featureName, AlertCode.INSECURE_WIFI);
        addMapping(AlertType.POOR_SIGNAL_BATTERY_CONSUMPTION.featureName, AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION);
        addMapping("tools.storagemanager", AlertCode.STORAGE);
        addMapping(AlertType.LOW_STORAGE.featureName, AlertCode.STORAGE);
        addMapping("tools.storagemanager", AlertCode.UNUSED_FILES);
        addMapping(AlertType.UNUSED_FILES.featureName, AlertCode.UNUSED_FILES);
        addMapping("tools.datamonitor", AlertCode.DATA_OVERAGE);
        addMapping(AlertType.DATA_OVERAGE.featureName, AlertCode.DATA_OVERAGE);
        addMapping(AlertType.APP_UPDATE.featureName, PGAlertCodes.APP_UPDATE);
        addMapping(AlertType.ROOTED.featureName, AlertCode.ROOTED);
        addMapping("alert.lost_device", PGAlertCodes.LOST_DEVICE);
        addMapping("dm.locate", PGAlertCodes.LOST_DEVICE);
        addMapping("alert.backup_reminder", PGAlertCodes.BACKUP_REMINDER);
        addMapping("backup", PGAlertCodes.BACKUP_REMINDER);
        addMapping("alert.initial_backup", PGAlertCodes.INITIAL_BACKUP);
        addMapping("backup", PGAlertCodes.INITIAL_BACKUP);
        addMapping(AlertType.RAPID_POWER.featureName, AlertCode.RAPID_POWER);
        addMapping(AlertType.OBSOLETE_APPS.featureName, PGAlertCodes.UNINSTALL_BARCLAYS_COVER);
    }

    /**
     * This instance holds a reference to the static set, not a copy.
     */
    private final Set<Pair<String, AlertCode>> mappings;
    private final ClientFeatureDao featureDao;
    private final AlertsApi alertsApi;

    /**
     * Public callers always get the default mappings. Only the private constructor accepts another
     * set.
     */
    public DiagnosticAlertManager(Context context) {
        this(CoreDatabase.getInstance(context).getClientFeatureDao(),
                GarviMexApi.getInstance(context).getAlertsApi(),
                DEFAULT_MAPPINGS);
    }

    private DiagnosticAlertManager(ClientFeatureDao dao, AlertsApi api, Set<Pair<String, AlertCode>> mappings) {
        this.mappings = mappings;
        this.featureDao = dao;
        this.alertsApi = api;
    }

    /**
     * @return {@code true} if there are no alerts to enable
     */
    public final boolean hasNoAlertsToEnable() {
        // This reads every mapped feature from the database again on each call. Nothing is cached
        // from an earlier sync.
        return computeAlertStates().toEnable.isEmpty();
    }

    /**
     * Sync SDK alert states with the client feature settings
     */
    public final void syncAlerts() {
        AlertStates alertStates = computeAlertStates();

        try {
            // Enable runs before disable. No code appears in both arrays, because
            // computeAlertStates has already removed disabled codes from the enable set.
            alertsApi.enable(alertStates.toEnable.toArray(new AlertCode[alertStates.toEnable.size()]));
            alertsApi.disable(alertStates.toDisable.toArray(new AlertCode[alertStates.toDisable.size()]));

            // A code whose feature has the user flag turned off is ignored, even if the same code
            // was also enabled just above.
            for (AlertCode code : alertStates.toIgnore) {
                alertsApi.ignoreAll(code);
            }

            // The user flag is set back to enabled once its alerts are ignored, so the ignore
            // applies on this pass only.
            for (Pair<String, AlertCode> mapping : mappings) {
                Maybe<ClientFeature> feature = featureDao.getFeatureByName(mapping.first);
                if (feature.hasValue() && !feature.getValue().userEnabled) {
                    featureDao.userEnable(mapping.first);
                }
            }
        } catch (AlertsApi.AlertException e) {
            CrashReporter.getInstance().logError("Error enabling/disabling SDK alerts", e);
        }
    }

    /**
     * A feature row that is present follows its mdEnabled flag, and a missing row counts as
     * disabled. A userEnabled of false also adds the code to the ignore set.
     */
    private AlertStates computeAlertStates() {
        Set<AlertCode> toEnable = new HashSet<>();
        Set<AlertCode> toDisable = new HashSet<>();
        Set<AlertCode> toIgnore = new HashSet<>();

        for (Pair<String, AlertCode> mapping : mappings) {

            Maybe<ClientFeature> feature = featureDao.getFeatureByName(mapping.first);

            if (feature.hasValue()) {
                if (feature.getValue().mdEnabled) {
                    toEnable.add(mapping.second);
                } else {
                    toDisable.add(mapping.second);
                }

                if (!feature.getValue().userEnabled) {
                    toIgnore.add(mapping.second);
                }
            } else {
                toDisable.add(mapping.second);
            }
        }

        // Disable wins for shared codes. For example, STORAGE is linked to both
        // "tools.storagemanager" and the low-storage feature. If one is mdEnabled and the other is
        // off or missing, STORAGE ends up only in the disable set. The ignore set is not filtered.
        toEnable.removeAll(toDisable);

        return new AlertStates(toEnable, toDisable, toIgnore);
    }

    /**
     * Only the static initializer calls this, to fill DEFAULT_MAPPINGS.
     */
    private static void addMapping(String featureName, AlertCode alertCode) {
        DEFAULT_MAPPINGS.add(Pair.create(featureName, alertCode));
    }

    /**
     * Holds the three computed sets. The constructor's toActivate and toDeactivate become toEnable
     * and toDisable.
     */
    private static final class AlertStates {

        public final Set<AlertCode> toEnable;
        public final Set<AlertCode> toDisable;
        public final Set<AlertCode> toIgnore;

        public AlertStates(Set<AlertCode> toActivate, Set<AlertCode> toDeactivate, Set<AlertCode> toIgnore) {
            this.toEnable = toActivate;
            this.toDisable = toDeactivate;
            this.toIgnore = toIgnore;
        }
    }
}
