/*
 * Holds one battery reading as plain fields and turns it into a JSON object keyed by the string
 * constants declared here. Charging type, status and health are enums whose toString returns a
 * lowercase label, and toJson writes those labels instead of the enum names. Integer.MIN_VALUE
 * (INVALID) marks a missing number. toJson leaves out the level when level or scale holds it, and
 * leaves out capacity and charge counter when either holds it. Equality and hashing compare every
 * reading field except the timestamp.
 */
package com.garnenex.diagnostic.data.model;

import com.garnenex.base.util.ErrorLogger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object to represent battery information.
 *
 */
public class BatteryInfo {

    /* Constants */
    public static final String BATTERY_LEVEL = "battery_level";
    public static final String BATTERY_TECHNOLOGY = "battery_charging_technology";
    public static final String BATTERY_CHARGING_TYPE = "battery_charging_type";
    public static final String BATTERY_STATE = "battery_state";
    public static final String BATTERY_HEALTH = "battery_health";
    public static final String BATTERY_VOLTAGE = "battery_voltage";
    public static final String BATTERY_TEMPERATURE = "battery_temperature";
    public static final String BATTERY_PRESENT = "battery_present";
    public static final String BATTERY_INVALID_CHARGER = "battery_invalid_charger";
    public static final String BATTERY_CAPACITY = "battery_capacity";
    public static final String BATTERY_CHARGE_COUNTER = "battery_charge_counter";

    /**
     * Sentinel for a numeric field with no reading. hasValidLevel and toJson compare against it
     * with ==, so any other value, including 0 or a negative number, counts as present.
     */
    public static final int INVALID = Integer.MIN_VALUE;

    /**
     * Has a getter and setter but is left out of equals and hashCode, so two readings with the
     * same values taken at different times compare equal.
     */
    private long timestamp;

    private boolean present;
    private String technology;
    private ChargingType charger;
    private Status status;
    private Health health;
    /**
     * Level is read against scale: getScaledLevel divides level by scale, so the two must be set
     * together for the fraction to mean anything.
     */
    private int level;
    private int scale;
    private int temperature;
    private int voltage;
    private boolean invalidCharger;
    /**
     * Capacity and chargeCounter are reported together, since toJson writes both or neither.
     */
    private int capacity;
    private int chargeCounter;

    /**
     * String representation of the status of the battery.
     */
    private static String BATTERY_STATUS_UNKNOWN = "unknown";
    private static String BATTERY_STATUS_CHARGING = "charging";
    private static String BATTERY_STATUS_DISCHARGING = "discharging";
    private static String BATTERY_STATUS_NOT_CHARGING = "not_charging";
    private static String BATTERY_STATUS_FULL = "full";

    /**
     * Each constant is bound to one of the lowercase strings above, and toString returns that
     * string, so CHARGING appears as "charging" in toJson.
     */
    public enum Status {
        UNKNOWN(BATTERY_STATUS_UNKNOWN),
        CHARGING(BATTERY_STATUS_CHARGING),
        DISCHARGING(BATTERY_STATUS_DISCHARGING),
        NOT_CHARGING(BATTERY_STATUS_NOT_CHARGING),
        FULL(BATTERY_STATUS_FULL);

        private String name;

        private Status(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * String representation of the power cord connected to the device. (USB, AC, Wireless...)
     */
    private static String UNKNOWN = "unknown";

    /**
     * ChargingType.UNKNOWN and Health.UNKNOWN both take their label from the shared UNKNOWN
     * string, so each appears as "unknown".
     */
    private static String BATTERY_CHARGING_TYPE_UNKNOWN = UNKNOWN;
    private static String BATTERY_CHARGING_TYPE_UNPLUGGED = "unplugged";
    private static String BATTERY_CHARGING_TYPE_AC = "ac";
    private static String BATTERY_CHARGING_TYPE_USB = "usb";
    private static String BATTERY_CHARGING_TYPE_WIRELESS = "wireless";

    public enum ChargingType {
        UNKNOWN(BATTERY_CHARGING_TYPE_UNKNOWN),
        UNPLUGGED(BATTERY_CHARGING_TYPE_UNPLUGGED),
        AC(BATTERY_CHARGING_TYPE_AC),
        USB(BATTERY_CHARGING_TYPE_USB),
        WIRELESS(BATTERY_CHARGING_TYPE_WIRELESS);

        private String name;

        private ChargingType(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * Representation of the health state of the battery.
     */
    private static String BATTERY_HEALTH_NOT_ENOUGH_DATA = "not_enough_data";
    private static String BATTERY_HEALTH_UNKNOWN = UNKNOWN;
    private static String BATTERY_HEALTH_COLD = "cold";
    private static String BATTERY_HEALTH_DEAD = "dead";
    private static String BATTERY_HEALTH_GOOD = "good";
    private static String BATTERY_HEALTH_OVERHEAT = "overheat";
    private static String BATTERY_HEALTH_OVER_VOLTAGE = "over_voltage";
    private static String BATTERY_HEALTH_UNSPECIFIED_FAILURE = "unspecified_failure";

    /**
     * The constants are declared in a different order from the strings above. Each one is bound to
     * its string by name, so the order only affects ordinal() and values().
     */
    public enum Health {
        NOT_ENOUGH_DATA(BATTERY_HEALTH_NOT_ENOUGH_DATA),
        UNKNOWN(BATTERY_HEALTH_UNKNOWN),
        DEAD(BATTERY_HEALTH_DEAD),
        GOOD(BATTERY_HEALTH_GOOD),
        OVER_VOLTAGE(BATTERY_HEALTH_OVER_VOLTAGE),
        OVERHEAT(BATTERY_HEALTH_OVERHEAT),
        COLD(BATTERY_HEALTH_COLD),
        UNSPECIFIED_FAILURE(BATTERY_HEALTH_UNSPECIFIED_FAILURE);

        private String name;

        private Health(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * Copies each argument into its field with no checks. Pass INVALID for level, scale,
     * chargeCapacity or chargeCounter when there is no reading. chargeCapacity is stored in the
     * capacity field.
     */
    public BatteryInfo(long timestamp,
                       boolean present,
                       String technology,
                       ChargingType charger,
                       Status status,
                       Health health,
                       int level,
                       int scale,
                       int temperature,
                       int voltage,
                       boolean invalidCharger,
                       int chargeCapacity,
                       int chargeCounter) {
        this.timestamp = timestamp;
        this.present = present;
        this.technology = technology;
        this.charger = charger;
        this.status = status;
        this.health = health;
        this.level = level;
        this.scale = scale;
        this.temperature = temperature;
        this.voltage = voltage;
        this.invalidCharger = invalidCharger;
        this.capacity = chargeCapacity;
        this.chargeCounter = chargeCounter;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public ChargingType getCharger() {
        return charger;
    }

    public void setCharger(ChargingType charger) {
        this.charger = charger;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Health getHealth() {
        return health;
    }

    public void setHealth(Health health) {
        this.health = health;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public boolean isInvalidCharger() {
        return invalidCharger;
    }

    public void setInvalidCharger(boolean invalidCharger) {
        this.invalidCharger = invalidCharger;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int chargeCapacity) {
        this.capacity = chargeCapacity;
    }

    public int getChargeCounter() {
        return chargeCounter;
    }

    public void setChargeCounter(int chargeCounter) {
        this.chargeCounter = chargeCounter;
    }


    /**
     * Compares the twelve reading fields and skips timestamp. Enums are compared by identity, and
     * technology is compared with Objects.equals, so a null technology is allowed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BatteryInfo)) return false;
        BatteryInfo that = (BatteryInfo) o;
        return present == that.present &&
                level == that.level &&
                scale == that.scale &&
                temperature == that.temperature &&
                voltage == that.voltage &&
                invalidCharger == that.invalidCharger &&
                capacity == that.capacity &&
                chargeCounter == that.chargeCounter &&
                Objects.equals(technology, that.technology) &&
                charger == that.charger &&
                status == that.status &&
                health == that.health;
    }

    /**
     * Hashes the same twelve fields that equals compares, so the two stay consistent, and leaves
     * out timestamp as equals does.
     */
    @Override
    public int hashCode() {
        return Objects.hash(present,
                technology,
                charger,
                status,
                health,
                level,
                scale,
                temperature,
                voltage,
                invalidCharger,
                capacity,
                chargeCounter);
    }

    /**
     * Checks only for the INVALID sentinel. A scale of 0 passes, and getScaledLevel then returns
     * Infinity, or NaN when level is also 0.
     */
    public boolean hasValidLevel() {
        return level != BatteryInfo.INVALID && scale != BatteryInfo.INVALID;
    }

    /**
     * The product is computed in int and converted to double before dividing by scale, so the
     * result keeps its fraction. Level 45, scale 100 and scaled_value 1 give 0.45; scaled_value
     * 100 gives 45.0.
     */
    public double getScaledLevel(int scaled_value){
        return (double) (scaled_value * this.level) / this.scale;
    }

    /**
     * Creates a JSONObject representation of the battery info.
     *
     * @return the JSON representation.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // The level is written as a string holding the fraction, for example "0.45" for level
            // 45 of scale 100. The other numbers are written as JSON numbers.
            if (hasValidLevel()) {
                json.put(BATTERY_LEVEL, String.valueOf(getScaledLevel(1)));
            }
            // Charger, status and health must be non-null here. A null throws
            // NullPointerException, which the JSONException catch below does not handle.
            json.put(BATTERY_CHARGING_TYPE, getCharger().toString());
            json.put(BATTERY_STATE, getStatus().toString());
            json.put(BATTERY_HEALTH, getHealth().toString());
            json.put(BATTERY_VOLTAGE, getVoltage());
            json.put(BATTERY_TEMPERATURE, getTemperature());
            // Capacity and charge counter are written only as a pair, when neither holds INVALID.
            if (getCapacity() != BatteryInfo.INVALID &&
                    getChargeCounter() != BatteryInfo.INVALID) {
                json.put(BATTERY_CAPACITY, getCapacity());
                json.put(BATTERY_CHARGE_COUNTER, getChargeCounter());
            }
        } catch (JSONException e) {
            // On a JSON failure the error is logged, and the keys added before it are still
            // returned.
            ErrorLogger.getInstance().logError("Failed to create battery info JSON", e);
        }

        return json;
    }
}
