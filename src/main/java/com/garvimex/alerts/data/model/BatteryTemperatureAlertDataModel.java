/*
 * Configuration for battery temperature alerts. It holds one low threshold and three high
 * thresholds that differ by charging state, a 60-minute re-notify delay and a five-minute battery
 * history window. No prediction model is set, and the constructor fills every threshold with a
 * default that the setters can later replace.
 */
package com.garvimex.alerts.data.model;

public class BatteryTemperatureAlertDataModel extends BatteryHistoryBasedAlertDataModel {

    public static final String KEY = "battery_temperature_alert_data_model";

    private int lowTemperatureThreshold;
    private int highTemperatureThresholdWhileNotCharging;
    private int highTemperatureThresholdWhileDischarging;
    private int highTemperatureThresholdWhileCharging;

    public BatteryTemperatureAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(1 * 60); // 60 minutes
        // 5 * 60 * 1000 = 300000, so the window is in milliseconds.
        setBatteryHistoryWindow(5 * 60 * 1000); // 5 min
        setLowTemperatureThreshold(0);
        // Defaults set the strictest high limit while charging (45), a middle one while
        // discharging (50) and the loosest when not charging (55).
        setHighTemperatureThresholdWhileNotCharging(55);
        setHighTemperatureThresholdWhileDischarging(50);
        setHighTemperatureThresholdWhileCharging(45);
        // No prediction model
        setPredictionModel(null);
    }

    public void setLowTemperatureThreshold(int threshold) { lowTemperatureThreshold = threshold; }

    public int getLowTemperatureThreshold() { return lowTemperatureThreshold; }

    public void setHighTemperatureThresholdWhileNotCharging(int threshold) {
        highTemperatureThresholdWhileNotCharging = threshold;
    }

    public int getHighTemperatureThresholdWhileNotCharging() {
        return highTemperatureThresholdWhileNotCharging;
    }

    public void setHighTemperatureThresholdWhileDischarging(int threshold) {
        highTemperatureThresholdWhileDischarging = threshold;
    }

    public int getHighTemperatureThresholdWhileDischarging() {
        return highTemperatureThresholdWhileDischarging;
    }

    public void setHighTemperatureThresholdWhileCharging(int threshold) {
        highTemperatureThresholdWhileCharging = threshold;
    }

    public int getHighTemperatureThresholdWhileCharging() {
        return highTemperatureThresholdWhileCharging;
    }

}
