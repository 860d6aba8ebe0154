/*
 * Builds an alert group that wraps just the BATTERY_TEMPERATURE code in the HEALTH category,
 * taking its title and description from the context's string resources. The parent reads the
 * parcelled fields, and a CREATOR declared here restores this subclass rather than its parent.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class BatteryTemperatureAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Must not change while serialized instances need to be read back.
     */
    private static final long serialVersionUID = 2386190507539027524L;

    public BatteryTemperatureAlertGroup(
            final Context context) {
        // The strings are resolved once, in whatever locale the context has now.
        super(
                context,
                new AlertCode[]{AlertCode.BATTERY_TEMPERATURE},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_battery_temperature_title),
                context.getString(R.string.pg_alert_group_battery_temperature_description));
    }

    /**
     * Parcel layout is whatever the parent constructor reads.
     */
    public BatteryTemperatureAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances as BatteryTemperatureAlertGroup.
     */
    public static final Parcelable.Creator<BatteryTemperatureAlertGroup> CREATOR =
            new Parcelable.Creator<BatteryTemperatureAlertGroup>() {

                @Override
                public BatteryTemperatureAlertGroup createFromParcel(final Parcel in) {
                    return new BatteryTemperatureAlertGroup(in);
                }

                @Override
                public BatteryTemperatureAlertGroup[] newArray(final int size) {
                    return new BatteryTemperatureAlertGroup[size];
                }
            };
}
