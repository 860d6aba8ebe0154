/*
 * Abstract battery-history model that adds an integer battery level trigger threshold and counts
 * it in equality and hashing after the parent's checks. It validates only when a prediction model
 * exists that accepts a single input.
 */
package com.garvimex.alerts.data.model;

public abstract class BatteryConsumptionAlertDataModel extends BatteryHistoryBasedAlertDataModel {
    protected int batteryLevelTriggerThreshold;

    public int getBatteryLevelTriggerThreshold() {
        return batteryLevelTriggerThreshold;
    }

    public void setBatteryLevelTriggerThreshold(int batteryLevelTriggerThreshold) {
        this.batteryLevelTriggerThreshold = batteryLevelTriggerThreshold;
    }

    @Override
    public boolean validate() {
        // The null check runs first, so a missing prediction model makes validation return false
        // instead of throwing.
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BatteryConsumptionAlertDataModel)) return false;
        if (!super.equals(o)) return false;

        BatteryConsumptionAlertDataModel that = (BatteryConsumptionAlertDataModel) o;

        return batteryLevelTriggerThreshold == that.batteryLevelTriggerThreshold;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + batteryLevelTriggerThreshold;
        return result;
    }
}
