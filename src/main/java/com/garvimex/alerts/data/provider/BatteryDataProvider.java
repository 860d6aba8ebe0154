package com.garvimex.alerts.data.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.model.ChargingType;

/**
 * Reads the battery state from a battery changed broadcast: the one passed in, or else the
 * platform's sticky broadcast at the time of the call.
 */
public class BatteryDataProvider {

    /**
     * Extra of the battery changed broadcast that is non-zero when the charger is not supported.
     */
    private static final String EXTRA_INVALID_CHARGER = "invalid_charger";

    private final Context context;
    private final Intent batteryIntent;
    private final long timestamp;

    public BatteryDataProvider(Context context) {
        this(context, null, 0L);
    }

    /**
     * @param intent    a battery changed broadcast
     * @param timestamp time of the broadcast, in milliseconds
     */
    public BatteryDataProvider(Context context, Intent intent, long timestamp) {
        this.context = context;
        this.batteryIntent = intent;
        this.timestamp = timestamp;
    }

    /**
     * @return the battery state, or null when no battery broadcast is available
     */
    public BatteryInfo getCurrentBatteryInfo() {
        Intent intent = batteryIntent;
        long time = timestamp;
        if (intent == null) {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            time = System.currentTimeMillis();
        }
        if (intent == null) {
            return null;
        }

        int capacity = BatteryInfo.INVALID;
        int chargeCounter = BatteryInfo.INVALID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // A property the device does not report reads as Integer.MIN_VALUE, the INVALID marker.
                capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            }
        }

        return new BatteryInfo(
                time,
                intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false),
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                getBatteryChargingType(intent),
                getBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)),
                getBatteryHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)),
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BatteryInfo.INVALID),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, BatteryInfo.INVALID),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0),
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                intent.getIntExtra(EXTRA_INVALID_CHARGER, 0) != 0,
                capacity,
                chargeCounter);
    }

    /**
     * @return the charger the broadcast reports, UNKNOWN when it names none, null for no broadcast
     */
    public ChargingType getBatteryChargingType(Intent intent) {
        if (intent == null) {
            return null;
        }
        return ChargingType.forExtraPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
    }

    /**
     * @param health one of BatteryManager's BATTERY_HEALTH_ values
     */
    public BatteryInfo.Health getBatteryHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return BatteryInfo.Health.GOOD;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return BatteryInfo.Health.OVERHEAT;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return BatteryInfo.Health.DEAD;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return BatteryInfo.Health.OVER_VOLTAGE;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return BatteryInfo.Health.UNSPECIFIED_FAILURE;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return BatteryInfo.Health.COLD;
            default:
                return BatteryInfo.Health.UNKNOWN;
        }
    }

    private static BatteryInfo.Status getBatteryStatus(int status) {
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
}
