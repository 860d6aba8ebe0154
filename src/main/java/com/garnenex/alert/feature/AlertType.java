package com.garnenex.alert.feature;

/**
 * The diagnostic alerts, each under its client feature name.
 */
public enum AlertType {
    BATTERY_HEALTH("alert.battery_health"),
    BATTERY_TEMPERATURE("alert.battery_temperature"),
    BATTERY_LOW("alert.battery_low"),
    BATTERY_PERFORMANCE("alert.battery_performance"),
    APP_BATTERY_CONSUMPTION("alert.app_battery_consumption"),
    POOR_SIGNAL_BATTERY_CONSUMPTION("alert.poor_signal_battery_consumption"),
    WEAK_CHARGER("alert.weak_charger"),
    RAPID_POWER("alert.rapid_power"),
    REBOOT("alert.reboot_time"),
    APP_DATA_USAGE("alert.app_data_usage"),
    DATA_OVERAGE("alert.dataoverage"),
    LOW_STORAGE("alert.low_storage"),
    UNUSED_FILES("alert.unused_files"),
    INSECURE_WIFI("alert.insecure_wifi"),
    ROOTED("alert.rooted"),
    APP_UPDATE("alert.app_update"),
    OBSOLETE_APPS("alert.obsolete_apps_alert");

    public final String featureName;

    AlertType(String featureName) {
        this.featureName = featureName;
    }
}
