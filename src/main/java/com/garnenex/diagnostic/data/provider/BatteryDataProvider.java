package com.garnenex.diagnostic.data.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.garnenex.diagnostic.data.model.BatteryInfo;

/**
 * Reads the battery's state from a battery-changed broadcast: the one given, or else the sticky
 * one the system keeps.
 */
public final class BatteryDataProvider {
    private final Context context;
    private final Intent batteryIntent;

    public BatteryDataProvider(Context context) {
        this(context, null);
    }

    public BatteryDataProvider(Context context, Intent batteryIntent) {
        this.context = context;
        this.batteryIntent = batteryIntent;
    }

    /**
     * @return the battery's state now, or null when no battery broadcast is there to read
     */
    public BatteryInfo getBatteryInfo() {
        Intent intent = batteryIntent != null ? batteryIntent
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }

        int capacity = BatteryInfo.INVALID;
        int chargeCounter = BatteryInfo.INVALID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (manager != null) {
                capacity = validOrInvalid(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
                chargeCounter = validOrInvalid(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER));
            }
        }

        return new BatteryInfo(System.currentTimeMillis(),
                intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false),
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                toChargingType(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)),
                toStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)),
                toHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)),
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BatteryInfo.INVALID),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, BatteryInfo.INVALID),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                // The framework puts a non-zero "invalid_charger" extra when the charger is unfit.
                intent.getIntExtra("invalid_charger", 0) != 0,
                capacity,
                chargeCounter);
    }

    /**
     * BatteryManager answers Integer.MIN_VALUE or 0 when it cannot read a property.
     */
    private static int validOrInvalid(int value) {
        return value == 0 ? BatteryInfo.INVALID : value;
    }

    private static BatteryInfo.ChargingType toChargingType(int plugged) {
        switch (plugged) {
            case 0:
                return BatteryInfo.ChargingType.UNPLUGGED;
            case BatteryManager.BATTERY_PLUGGED_AC:
                return BatteryInfo.ChargingType.AC;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return BatteryInfo.ChargingType.USB;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return BatteryInfo.ChargingType.WIRELESS;
            default:
                return BatteryInfo.ChargingType.UNKNOWN;
        }
    }

    private static BatteryInfo.Status toStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return BatteryInfo.Status.CHARGING;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return BatteryInfo.Status.DISCHARGING;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return BatteryInfo.Status.NOT_CHARGING;
            case BatteryManager.BATTERY_STATUS_FULL:
                return BatteryInfo.Status.FULL;
            default:
                return BatteryInfo.Status.UNKNOWN;
        }
    }

    private static BatteryInfo.Health toHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return BatteryInfo.Health.GOOD;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return BatteryInfo.Health.OVERHEAT;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return BatteryInfo.Health.DEAD;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return BatteryInfo.Health.OVER_VOLTAGE;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return BatteryInfo.Health.COLD;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return BatteryInfo.Health.UNSPECIFIED_FAILURE;
            default:
                return BatteryInfo.Health.UNKNOWN;
        }
    }
}
