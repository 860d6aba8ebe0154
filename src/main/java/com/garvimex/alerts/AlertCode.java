/*
 * Gives each alert type one shared identity object keyed by its value string, held in a concurrent
 * registry. The fixed constants are CustomAlertCode instances that carry their own feature and
 * preference keys, and they are registered when the class initializes. forName returns a
 * registered code, or creates, registers and returns a plain AlertCode whose keys are built from
 * the name. Equality and hashing use the class and the value, so a deserialized copy equals the
 * registered instance of the same class.
 */
package com.garvimex.alerts;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Identifies the type of an alert. The known codes carry fixed feature and
 * notification preference keys; codes looked up by any other name derive
 * their keys from that name.
 */
public class AlertCode implements Serializable {


    private static final long serialVersionUID = 1L;

    public static final AlertCode STORAGE =
        new CustomAlertCode("alert.low_storage", "notification_preference_low_storage", "STORAGE");

    public static final AlertCode ROOTED =
        new CustomAlertCode("alert.rooted", "notification_preference_rooted", "ROOTED");

    public static final AlertCode BATTERY_HEALTH =
        new CustomAlertCode("alert.battery_health", "notification_preference_battery_health", "BATTERY_HEALTH");

    public static final AlertCode BATTERY_TEMPERATURE =
        new CustomAlertCode("alert.battery_temperature", "notification_preference_battery_temperature", "BATTERY_TEMPERATURE");

    public static final AlertCode RAPID_POWER =
        new CustomAlertCode("alert.rapid_power", "notification_preference_rapid_power", "RAPID_POWER");

    public static final AlertCode REBOOT =
        new CustomAlertCode("alert.reboot_time", "notification_reboot_setting", "REBOOT");

    public static final AlertCode WEAK_CHARGER =
        new CustomAlertCode("alert.weak_charger", "notification_preference_weak_charger", "WEAK_CHARGER");

    public static final AlertCode INSECURE_WIFI =
        new CustomAlertCode("alert.insecure_wifi", "notification_wifi_insecure_setting", "INSECURE_WIFI");

    public static final AlertCode APP_DATA_USAGE =
            new CustomAlertCode("alert.app_data_usage", "notification_high_data_usage_per_app", "APP_DATA_USAGE");

    public static final AlertCode DATA_OVERAGE =
            new CustomAlertCode("alert.dataoverage", "notification_preference_data_overage", "DATA_OVERAGE");

    public static final AlertCode BATTERY_PERFORMANCE =
            new CustomAlertCode("alert.battery_performance", "notification_preference_battery_performance", "BATTERY_PERFORMANCE");

    public static final AlertCode POOR_SIGNAL_BATTERY_CONSUMPTION =
            new CustomAlertCode("alert.poor_signal_battery_consumption", "notifications_poor_signal_battery_consumption", "POOR_SIGNAL_BATTERY_CONSUMPTION");

    public static final AlertCode BATTERY_LOW =
            new CustomAlertCode("alert.battery_low", "notification_preference_low_battery", "BATTERY_LOW");

    public static final AlertCode APP_BATTERY_CONSUMPTION =
            new CustomAlertCode("alert.app_battery_consumption", "notifications_app_battery_consumption", "APP_BATTERY_CONSUMPTION");

    public static final AlertCode UNUSED_FILES =
            new CustomAlertCode("alert.unused_files", "notification_preference_unused_files", "UNUSED_FILES");

    private final String value;

    private AlertCode(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because classes are compared, a CustomAlertCode and a plain AlertCode with the same
        // value are unequal. forName keeps that from arising, since a name already registered is
        // never recreated.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AlertCode code = (AlertCode) o;
        return value.equals(code.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Get the feature key of this alert type.
     *
     * @return The feature key for the provided alert code.
     */
    public String getFeature() {
        // Plain codes derive the key from the value: forName("SCAN").getFeature() gives
        // "alert.custom.SCAN", and getNotificationPreference gives
        // "notification_preference_custom_SCAN". CustomAlertCode overrides both.
        return "alert.custom." + value;
    }

    /**
     * Get the notification preference for this alert type.
     *
     * @return The user notification preference key for the provided alert code.
     */
    public String getNotificationPreference() {
        return "notification_preference_custom_" + value;
    }

    /**
     * Returns the same instance for every lookup of a given name. The name must not be null,
     * because ConcurrentHashMap rejects null keys with NullPointerException.
     */
    public static AlertCode forName(String code) {
        return REGISTRY.lookup(code);
    }

    private static final class CustomAlertCode extends AlertCode {

        private final String feature;
        private final String notificationPreference;

        CustomAlertCode(String feature, String notificationPreference, String value) {
            super(value);
            this.feature = feature;
            this.notificationPreference = notificationPreference;
        }

        @Override
        public final String getFeature() {
            return feature;
        }

        @Override
        public final String getNotificationPreference() {
            return notificationPreference;
        }

    }

    private static final class CodeRegistry {

        private final ConcurrentHashMap<String, AlertCode> codes =
            new ConcurrentHashMap<>();

        public final void register(AlertCode code) {
            // Keyed by the value string; registering another code with the same value replaces the
            // earlier entry.
            codes.put(code.toString(), code);
        }   

        public final AlertCode lookup(String code) {
            // The unlocked get is the fast path for names already present. On a miss the lock is
            // taken and the map is checked again, so two threads asking for the same new name both
            // receive the one instance that was registered.
            AlertCode value = codes.get(code);
            if (value == null) {
                synchronized (this) {
                    value = codes.get(code);
                    if (value == null) {
                        value = new AlertCode(code);
                        register(value);
                    }
                }
            }

            return value;
        }   
    }   

    /**
     * Must stay before the static block that uses it, since static initializers run in textual
     * order.
     */
    private static final CodeRegistry REGISTRY = new CodeRegistry();

    static {
        // Registers every constant under its value, so forName returns these CustomAlertCode
        // instances rather than creating plain ones with derived keys. A new constant needs a line
        // here too.
        REGISTRY.register(REBOOT);
        REGISTRY.register(STORAGE);
        REGISTRY.register(ROOTED);
        REGISTRY.register(BATTERY_HEALTH);
        REGISTRY.register(BATTERY_TEMPERATURE);
        REGISTRY.register(RAPID_POWER);
        REGISTRY.register(WEAK_CHARGER);
        REGISTRY.register(INSECURE_WIFI);
        REGISTRY.register(APP_DATA_USAGE);
        REGISTRY.register(DATA_OVERAGE);
        REGISTRY.register(BATTERY_PERFORMANCE);
        REGISTRY.register(POOR_SIGNAL_BATTERY_CONSUMPTION);
        REGISTRY.register(BATTERY_LOW);
        REGISTRY.register(APP_BATTERY_CONSUMPTION);
        REGISTRY.register(UNUSED_FILES);
    }
}
