package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.diagnostic.data.DiagnosticDataProviders;
import com.garvimex.diagnostic.data.dao.SettingDao;

import java.util.Date;

/**
 * Records the battery's level, charge state, health and readings, from a given reading or from
 * the battery's current state.
 */
public final class BatterySnapshot extends BaseSnapshot {

    private BatteryInfo batteryInfo;

    public BatterySnapshot(Context context, Date date) {
        this(context, null, date, DiagnosticDataProviders.provideDiagnosticDao());
    }

    /**
     * @param batteryInfo a reading already taken, or null to read the battery when collecting
     */
    public BatterySnapshot(Context context, BatteryInfo batteryInfo, Date date, SettingDao collector) {
        super(context, date, collector);
        this.batteryInfo = batteryInfo;
    }

    @Override
    protected final void collect() {
        if (batteryInfo == null) {
            batteryInfo = new BatteryDataProvider(context).getCurrentBatteryInfo();
        }
        if (batteryInfo == null) {
            return;
        }

        // The level is written only when it is a real reading; it is stored as a 0 to 1 fraction.
        if (batteryInfo.hasValidLevel()) {
            record(BatteryInfo.BATTERY_LEVEL, String.valueOf(batteryInfo.getScaledLevel(1)));
        }
        record(BatteryInfo.BATTERY_TECHNOLOGY, batteryInfo.getTechnology());
        record(BatteryInfo.BATTERY_VOLTAGE, Integer.toString(batteryInfo.getVoltage()));
        record(BatteryInfo.BATTERY_TEMPERATURE, Integer.toString(batteryInfo.getTemperature()));
        record(BatteryInfo.BATTERY_STATE, String.valueOf(batteryInfo.getStatus()));
        record(BatteryInfo.BATTERY_HEALTH, String.valueOf(batteryInfo.getHealth()));
        record(BatteryInfo.BATTERY_PRESENT, batteryInfo.isPresent() ? "1" : "0");
        record(BatteryInfo.BATTERY_CHARGING_TYPE, String.valueOf(batteryInfo.getCharger()));
        record(BatteryInfo.BATTERY_INVALID_CHARGER, batteryInfo.isInvalidCharger() ? "1" : "0");

        // Capacity and charge counter are written together, and only when both were readable.
        if (batteryInfo.getCapacity() != BatteryInfo.INVALID && batteryInfo.getChargeCounter() != BatteryInfo.INVALID) {
            record(BatteryInfo.BATTERY_CAPACITY, Integer.toString(batteryInfo.getCapacity()));
            record(BatteryInfo.BATTERY_CHARGE_COUNTER, Integer.toString(batteryInfo.getChargeCounter()));
        }
    }
}
