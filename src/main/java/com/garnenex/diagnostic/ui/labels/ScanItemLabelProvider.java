/*
 * Maps each scan check type to its display label from string resources.
 */
package com.garnenex.diagnostic.ui.labels;

import android.content.res.Resources;

import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider;
import com.garvimex.uscellular.android.R;

public final class ScanItemLabelProvider {
    private Resources resources;

    public ScanItemLabelProvider(Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns Maybe.nothing for OBSOLETE_APPS, meaning that check has no label. Any check type not
     * listed throws IllegalArgumentException, so each new type needs a case. A null checkType
     * fails in the switch with a NullPointerException.
     */
    public final Maybe<String> getLabel(DrawingTargetProvider.Finding.CheckType checkType) {
        switch (checkType) {
            case APP_BATTERY_USAGE:
                return Maybe.just(resources.getString(R.string.app_battery_usage));
            case APP_DATA_USAGE:
                return Maybe.just(resources.getString(R.string.app_data_usage));
            case APP_UPDATE:
                return Maybe.just(resources.getString(R.string.alert_app_update));
            case BACKUP:
                return Maybe.just(resources.getString(R.string.backup_status));
            case BATTERY_HEALTH:
                return Maybe.just(resources.getString(R.string.battery_health));
            case BATTERY_LIFE:
                return Maybe.just(resources.getString(R.string.battery_life));
            case BATTERY_REMAINING:
                return Maybe.just(resources.getString(R.string.battery_remaining));
            case BATTERY_VOLTAGE:
                return Maybe.just(resources.getString(R.string.battery_voltage));
            case CHARGE_IRREGULAR:
                return Maybe.just(resources.getString(R.string.charge_irregular));
            case CHARGE_RATE:
                return Maybe.just(resources.getString(R.string.charge_rate));
            case CHARGE_WEAK:
                return Maybe.just(resources.getString(R.string.charge_weak));
            case DATA_OVERAGE:
                return Maybe.just(resources.getString(R.string.data_plan_overage));
            case LOST_DEVICE:
                return Maybe.just(resources.getString(R.string.alert_lost_device_scan_text));
            case LOW_STORAGE:
                return Maybe.just(resources.getString(R.string.storage_usage));
            case MALWARE:
                return Maybe.just(resources.getString(R.string.antivirus));
            case ROOTED:
                return Maybe.just(resources.getString(R.string.root_status));
            case SIGNAL_QUALITY:
                return Maybe.just(resources.getString(R.string.signal_quality));
            case TEMPERATURE:
                return Maybe.just(resources.getString(R.string.health_item_temperature));
            case WIFI_SECURITY:
                return Maybe.just(resources.getString(R.string.secure_wifi));
            case OBSOLETE_APPS:
                // This check is meant to have no label, which is why it is separate from the
                // throwing default case.
                return Maybe.nothing();
            default:
                // The message names the unmapped constant, for example "No name mapping found for
                // X scan item".
                throw new IllegalArgumentException("No name mapping found for " + checkType.name() + " scan item");
        }
    }
}
