/*
 * Builds an alert group for the single BATTERY_HEALTH code in the HEALTH category, with its title
 * and description looked up through the given context's string resources. The Parcel constructor
 * hands everything to the parent, and a class-specific CREATOR brings the concrete type back.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class BatteryHealthAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Must stay the same for serialized instances to deserialize.
     */
    private static final long serialVersionUID = 3898139491711927303L;

    public BatteryHealthAlertGroup(
            final Context context) {
        // The strings are fixed at construction and do not follow later locale changes.
        super(
                context,
                new AlertCode[]{AlertCode.BATTERY_HEALTH},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_battery_health_title),
                context.getString(R.string.pg_alert_group_battery_health_description));
    }

    /**
     * Field order comes entirely from the parent.
     */
    public BatteryHealthAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * Unparceling through this CREATOR produces a BatteryHealthAlertGroup.
     */
    public static final Parcelable.Creator<BatteryHealthAlertGroup> CREATOR =
            new Parcelable.Creator<BatteryHealthAlertGroup>() {

                @Override
                public BatteryHealthAlertGroup createFromParcel(final Parcel in) {
                    return new BatteryHealthAlertGroup(in);
                }

                @Override
                public BatteryHealthAlertGroup[] newArray(final int size) {
                    return new BatteryHealthAlertGroup[size];
                }
            };
}
