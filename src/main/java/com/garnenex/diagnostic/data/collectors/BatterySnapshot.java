/*
 * Records battery state in two ways. A static receiver for battery-changed broadcasts appends each
 * update to a battery history and broadcasts the change, at most once per ten seconds unless the
 * level or charger differs. The snapshot task reads battery info once and caches it. Its collect
 * records level, technology, voltage, temperature, status, health, presence and charger as metrics
 * under the task's date, plus capacity and charge counter when both are known.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.diagnostic.data.model.BatteryInfo;
import com.garnenex.diagnostic.data.model.Setting;
import com.garnenex.diagnostic.data.provider.BatteryDataProvider;
import com.garnenex.diagnostic.data.snapshot.SnapshotTask;
import com.garnenex.diagnostic.history.BatteryHistory;

import java.util.Date;

public final class BatterySnapshot extends SnapshotTask {
    /**
     * These labels are returned by getPluggedName; they are package-private and not final, so code
     * in the package can reassign them.
     */
    static String unknownLabel = "unknown";
    static String unpluggedLabel = "unplugged";
    static String acLabel = "ac";
    static String usbLabel = "usb";
    static String wirelessLabel = "wireless";

    public static final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // The single static receiver instance holds this state for every registration of it: the
        // last recorded info and the earliest time for the next timed record.
        BatteryInfo lastInfo = null;
        long lastReportTime = 0;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                BatteryDataProvider provider = new BatteryDataProvider(context, intent);
                BatteryInfo info = provider.getBatteryInfo();

                long elapsedTime = System.currentTimeMillis();
                // Record at most every 10 seconds unless the level or charger changed
                if (this.lastInfo == null
                        || elapsedTime >= this.lastReportTime
                        || this.lastInfo.getLevel() != info.getLevel()
                        || this.lastInfo.getCharger() != info.getCharger()) {
                    this.lastInfo = info;
                    // lastReportTime holds a deadline rather than the last time. A record at t =
                    // 1,000 ms sets it to 11,000, so an update with the same level and charger at
                    // 5,000 is dropped while one at 11,000 passes.
                    this.lastReportTime = elapsedTime + 10 * 1000;

                    BatteryHistory batteryHistory = new BatteryHistory(context, "battery_history");
                    batteryHistory.load().record(intent, 300000L).broadcastUpdate();
                }
            }
        }
    };
    private BatteryInfo batteryInfo;
    private ClientFeatureDao featureDao;

    public BatterySnapshot(Context context, Date date, ClientFeatureDao featureDao) {
        super(context, date, "battery_snapshot");
        this.featureDao = featureDao;
    }

    @Override
    protected final void collect() {
        if (!this.featureDao.isEnabled("diagnostic.support")) return;

        // Battery info is read only on this instance's first collect; later calls reuse the cached
        // value.
        if (this.batteryInfo == null) this.batteryInfo = new BatteryDataProvider(this.context).getBatteryInfo();

        if (this.batteryInfo != null) {
            // When hasValidLevel is false only the level is skipped; the other metrics are still
            // recorded.
            if (this.batteryInfo.hasValidLevel()) {
                this.recordSetting(Setting.makeDiagnosticMetric("battery_level", String.valueOf(this.batteryInfo.getScaledLevel(1)), null, null, this.date));
            }

            this.recordSetting(Setting.makeDiagnosticMetric("battery_charging_technology", this.batteryInfo.getTechnology(), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_voltage", Integer.toString(this.batteryInfo.getVoltage()), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_temperature", Integer.toString(this.batteryInfo.getTemperature()), null, null, this.date));

            this.recordSetting(Setting.makeDiagnosticMetric("battery_state", this.batteryInfo.getStatus().toString(), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_health", this.batteryInfo.getHealth().toString(), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_present", toFlag(this.batteryInfo.isPresent()), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_charging_type", this.batteryInfo.getCharger().toString(), null, null, this.date));
            this.recordSetting(Setting.makeDiagnosticMetric("battery_invalid_charger", toFlag(this.batteryInfo.isInvalidCharger()), null, null, this.date));

            // Integer.MIN_VALUE marks a value the provider could not read, so capacity and charge
            // counter are recorded together or not at all.
            if (this.batteryInfo.getCapacity() != Integer.MIN_VALUE && this.batteryInfo.getChargeCounter() != Integer.MIN_VALUE) {
                this.recordSetting(Setting.makeDiagnosticMetric("battery_capacity", Integer.toString(this.batteryInfo.getCapacity()), null, null, this.date));
                this.recordSetting(Setting.makeDiagnosticMetric("battery_charge_counter", Integer.toString(this.batteryInfo.getChargeCounter()), null, null, this.date));
            }
        }
    }

    /**
     * Maps a plugged-type code to a label: 0 is unplugged, 1 ac, 2 usb and 4 wireless, while any
     * other value, such as 3, gives unknown.
     */
    public static String getPluggedName(int pluggedType) {
        switch (pluggedType) {
            case 0:
                return unpluggedLabel;
            case 1:
                return acLabel;
            case 2:
                return usbLabel;
            case 4:
                return wirelessLabel;
            default:
                return unknownLabel;
        }
    }

    private static String toFlag(boolean flag) {
        return flag ? "1" : "0";
    }
}
