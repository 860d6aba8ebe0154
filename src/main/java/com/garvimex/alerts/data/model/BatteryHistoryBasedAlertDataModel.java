/*
 * Abstract alert data model that adds a battery history window, stored as a long. The only
 * subclass shown, BatteryTemperatureAlertDataModel, sets it in milliseconds. Equality and hashing
 * extend the superclass result with the window.
 */
package com.garvimex.alerts.data.model;

public abstract class BatteryHistoryBasedAlertDataModel extends AlertDataModel {
    private long batteryHistoryWindow;

    public BatteryHistoryBasedAlertDataModel() {
        super();
    }

    public void setBatteryHistoryWindow(long batteryHistoryWindow) {
        this.batteryHistoryWindow = batteryHistoryWindow;
    }

    public long getBatteryHistoryWindow() {
        return this.batteryHistoryWindow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check rejects other types before the superclass comparison runs.
        if (!(o instanceof BatteryHistoryBasedAlertDataModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        BatteryHistoryBasedAlertDataModel that = (BatteryHistoryBasedAlertDataModel) o;

        return batteryHistoryWindow == that.batteryHistoryWindow;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit window into an int by XORing its high and low halves. For example,
        // 300000 ms fits entirely in the low half, so it contributes 300000 unchanged.
        result = 31 * result + (int) (batteryHistoryWindow ^ (batteryHistoryWindow >>> 32));
        return result;
    }
}
