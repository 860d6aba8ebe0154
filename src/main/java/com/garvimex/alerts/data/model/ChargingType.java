/*
 * Kinds of charger, each with a lowercase label returned by toString. There are two lookups:
 * forValue resolves a label or constant name, and forExtraPlugged maps the integer plugged value
 * defined by Android's BatteryManager.
 */
package com.garvimex.alerts.data.model;

import android.os.BatteryManager;
import android.os.Build;

import com.garnenex.common.util.StringUtils;

public enum ChargingType {
    UNKNOWN("unknown"),
    UNPLUGGED("unplugged"),
    AC("ac"),
    USB("usb"),
    WIRELESS("wireless");

    private String label;

    ChargingType(String label) {
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return label;
    }

    /**
     * The input is uppercased so a label such as "usb" resolves to USB. Text that matches no
     * constant yields UNKNOWN instead of throwing.
     */
    public static ChargingType forValue(String value)
    {
        ChargingType chargingType = UNKNOWN;
        try
        {
            chargingType = ChargingType.valueOf(StringUtils.toUpper(value));
        } catch (IllegalArgumentException e) {
            // Unrecognized value: keep UNKNOWN
        }
        return chargingType;
    }

    /**
     * For example, 0 maps to UNPLUGGED and BATTERY_PLUGGED_AC to AC.
     */
    public static ChargingType forExtraPlugged(int extraPlugged) {
        switch (extraPlugged) {
            // 0 means on battery.
            case 0: return UNPLUGGED;
            case BatteryManager.BATTERY_PLUGGED_AC: return AC;
            case BatteryManager.BATTERY_PLUGGED_USB: return USB;
            default:
                // API levels below 17 will fail here because BatteryManager.BATTERY_PLUGGED_WIRELESS
                // isn't defined.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && extraPlugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                {
                    return WIRELESS;
                }
                // Any value not matched above, including wireless on API levels below 17, falls
                // through to UNKNOWN.
                return UNKNOWN;
        }
    }
}
