/*
 * Snapshot of one battery reading, combining a timestamp with the presence flag, technology,
 * charger type, status, health, level and scale, temperature, voltage, invalid-charger flag,
 * capacity and charge counter. An integer reading that is unavailable holds INVALID; hasValidLevel
 * and toJson check for it before using level, scale, capacity or charge counter. The nested Status
 * and Health enums return lowercase labels from toString, and toJson writes those labels together
 * with the numeric readings under the BATTERY_* keys. equals and hashCode cover every field except
 * timestamp.
 */
package com.garvimex.alerts.data.model;

import com.garnenex.common.util.BugTracker;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfo
{
    private long timestamp;
    private boolean present;
    private String technology;
    private ChargingType charger;
    private Status status;
    private Health health;

    private int level;          // valid if not INVALID
    private int scale;          // valid if not INVALID
    private int temperature;
    private int voltage;

    private boolean invalidCharger;
    private int capacity;       // valid if not INVALID
    private int chargeCounter;  // valid if not INVALID

    /**
     * JSON key names. toJson writes the level, charging type, state, health, voltage, temperature,
     * capacity and charge counter keys.
     */
    public static final String BATTERY_LEVEL = "battery_level";
    public static final String BATTERY_PRESENT = "battery_present";
    public static final String BATTERY_CHARGING_TYPE = "battery_charging_type";
    public static final String BATTERY_TECHNOLOGY = "battery_charging_technology";
    public static final String BATTERY_STATE = "battery_state";
    public static final String BATTERY_HEALTH = "battery_health";
    public static final String BATTERY_VOLTAGE = "battery_voltage";
    public static final String BATTERY_TEMPERATURE = "battery_temperature";
    public static final String BATTERY_INVALID_CHARGER = "battery_invalid_charger";
    public static final String BATTERY_CAPACITY = "battery_capacity";
    public static final String BATTERY_CHARGE_COUNTER = "battery_charge_counter";

    /**
     * Sentinel that marks level, scale, capacity or charge counter as unavailable.
     */
    public static final int INVALID = Integer.MIN_VALUE;
    /**
     * The nested enums read these labels in their constructors. The fields are not final, so each
     * enum constant copies the value a label holds when that enum is first initialized, and
     * reassigning a label later leaves existing constants unchanged.
     */
    private static String unknownStatusLabel = "unknown";
    private static String unknownHealthLabel = "unknown";
    private static String notEnoughDataLabel = "not_enough_data";
    private static String deadLabel = "dead";
    private static String goodLabel = "good";
    private static String overVoltageLabel = "over_voltage";
    private static String overheatLabel = "overheat";
    private static String coldLabel = "cold";
    private static String unspecifiedFailureLabel = "unspecified_failure";
    /**
     * Static initializers run in declaration order, so this picks up "unknown" only because it is
     * declared after unknownStatusLabel; moved above it, it would read null.
     */
    private static String defaultStatusLabel = unknownStatusLabel;
    private static String chargingLabel = "charging";
    private static String dischargingLabel = "discharging";
    private static String notChargingLabel = "not_charging";
    private static String fullLabel = "full";

    /**
     * toString returns the lowercase label, which differs from name(), so Status.valueOf needs the
     * uppercase constant name rather than the label.
     */
    public enum Status {
        UNKNOWN(defaultStatusLabel),
        CHARGING(chargingLabel),
        DISCHARGING(dischargingLabel),
        NOT_CHARGING(notChargingLabel),
        FULL(fullLabel);

        private String label;

        Status(String label) {
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return label;
        }
    }

    /**
     * Separate from com.garvimex.alerts.Health; this one describes the reported battery
     * condition.
     */
    public enum Health {
        NOT_ENOUGH_DATA(notEnoughDataLabel),
        UNKNOWN(unknownHealthLabel),
        DEAD(deadLabel),
        GOOD(goodLabel),
        OVER_VOLTAGE(overVoltageLabel),
        OVERHEAT(overheatLabel),
        COLD(coldLabel),
        UNSPECIFIED_FAILURE(unspecifiedFailureLabel);

        private String label;

        Health(String label) {
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return label;
        }
    }

    /**
     * Stores every value exactly as given, with no checks. Callers pass INVALID for a level,
     * scale, capacity or chargeCounter that is unavailable.
     */
    public BatteryInfo(long timestamp, boolean present, String technology,
                       ChargingType charger, Status status, Health health,
                       int level, int scale, int temperature, int voltage,
                       boolean invalidCharger, int capacity, int chargeCounter) {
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
        this.capacity = capacity;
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

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getChargeCounter() {
        return chargeCounter;
    }

    public void setChargeCounter(int chargeCounter) {
        this.chargeCounter = chargeCounter;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof BatteryInfo))
        {
            return false;
        }

        BatteryInfo that = (BatteryInfo) o;

        // Compares every field except timestamp, so two readings taken at different times with
        // identical values are equal. technology goes through Objects.equals because it may be
        // null; the enums are compared by reference.
        return present == that.present
                && level == that.level
                && scale == that.scale
                && temperature == that.temperature
                && voltage == that.voltage
                && invalidCharger == that.invalidCharger
                && capacity == that.capacity
                && chargeCounter == that.chargeCounter
                && Objects.equals(technology, that.technology)
                && charger == that.charger
                && status == that.status
                && health == that.health;
    }

    @Override
    public int hashCode()
    {
        // Leaves out timestamp as well, so the hash stays consistent with equals.
        return Objects.hash(present, technology, charger, status, health,
                level, scale, temperature, voltage, invalidCharger, capacity, chargeCounter);
    }

    /**
     * Both level and scale must be valid, because getScaledLevel divides level by scale.
     */
    public boolean hasValidLevel() {
        return (level != INVALID && scale != INVALID);
    }

    /**
     * The product level * factor is computed in int arithmetic and only then converted to double
     * before the division. With level 45, scale 100 and factor 1 the result is 0.45; with factor
     * 100 it is 45.0. A scale of 0 gives Infinity, or NaN when level is also 0, rather than an
     * exception.
     */
    public double getScaledLevel(int factor) {
        // level, full charge, returns a range between 0 and 1.
        return (double)(level * factor) / (double)scale;
    }

    public JSONObject toJson()
    {
        JSONObject batteryStatus = new JSONObject();
        try
        {
            // The level is written as the string form of the fraction, for example "0.45". The key
            // is omitted entirely when level or scale is INVALID.
            if (hasValidLevel())
            {
                batteryStatus.put(BatteryInfo.BATTERY_LEVEL,
                        String.valueOf(getScaledLevel(1)));
            }
            // Charger, status and health are dereferenced for their labels (for example "usb",
            // "charging", "good"), so none of them may be null here.
            batteryStatus.put(BatteryInfo.BATTERY_CHARGING_TYPE, getCharger().toString());
            batteryStatus.put(BatteryInfo.BATTERY_STATE, getStatus().toString());
            batteryStatus.put(BatteryInfo.BATTERY_HEALTH, getHealth().toString());

            // Voltage and temperature are written as raw ints with no INVALID check.
            batteryStatus.put(BatteryInfo.BATTERY_VOLTAGE, getVoltage());
            batteryStatus.put(BatteryInfo.BATTERY_TEMPERATURE, getTemperature());
            // Capacity and charge counter are written only as a pair; if either one is INVALID,
            // both keys are left out.
            if (getCapacity() != BatteryInfo.INVALID && getChargeCounter() != BatteryInfo.INVALID)
            {
                batteryStatus.put(BatteryInfo.BATTERY_CAPACITY, getCapacity());
                batteryStatus.put(BatteryInfo.BATTERY_CHARGE_COUNTER, getChargeCounter());
            }
        } catch (JSONException e) {
            // After reporting the error, the method still returns the object, holding whatever
            // keys were put before the failure.
            BugTracker.report("Failed to create battery info JSON", e);
        }
        return batteryStatus;
    }
}
