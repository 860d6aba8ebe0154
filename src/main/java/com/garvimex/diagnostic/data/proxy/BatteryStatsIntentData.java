/*
 * Copies the battery fields of a battery-changed broadcast Intent into final ints, all in the
 * constructor. A missing extra falls back to a fixed default. The charge counter is read only when
 * the version check passes, and the name of its extra is found by reflection.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Intent;
import android.os.BatteryManager;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.base.helper.AndroidVersion;

import java.lang.reflect.Field;

public class BatteryStatsIntentData {

    LogHelper logger = new LogHelper(BatteryStatsIntentData.class.getSimpleName());

    public final int status;
    public final int health;
    public final int plugType;
    public final int level;
    public final int temp;
    public final int volt;
    /**
     * Holds 0 before Nougat, when the extra name can't be resolved or is empty, and when the
     * Intent lacks that extra.
     */
    public final int chargeUAh;

    public BatteryStatsIntentData(Intent batteryChanged, AndroidVersion version) {
        status = batteryChanged.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        health = batteryChanged.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
        plugType = batteryChanged.getIntExtra("plugged", 0);
        level = batteryChanged.getIntExtra("level", 0);
        // Temperature and voltage default to -1 rather than 0 when the extra is absent.
        temp = batteryChanged.getIntExtra("temperature", -1);
        volt = batteryChanged.getIntExtra("voltage", -1);

        if (version.isGreaterThanOrEqualToNougat()) {
            int counter = 0;
            try {
                // The extra name is read at run time from the static BatteryManager field, so
                // get(null) needs no instance. Both catch blocks only log, which leaves counter at
                // 0.
                Field f = BatteryManager.class.getDeclaredField("EXTRA_CHARGE_COUNTER");
                String chargeCounterExtra = (String) f.get(null);
                if (!chargeCounterExtra.isEmpty()) {
                    counter = batteryChanged.getIntExtra(chargeCounterExtra, 0);
                }
            } catch (NoSuchFieldException e) {
                logger.error("Error getting chargeUAh from batteryChanged intent", e);
            } catch (IllegalAccessException e) {
                logger.error("Error getting chargeUAh from batteryChanged intent", e);
            }
            // Assigned once after the try, so the final field is set on every path through it.
            chargeUAh = counter;
        }  else {
            chargeUAh = 0;
        }
    }
}
