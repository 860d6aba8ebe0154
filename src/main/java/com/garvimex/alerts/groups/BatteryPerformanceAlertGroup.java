/*
 * Builds an alert group containing only BATTERY_PERFORMANCE, filed under HEALTH, whose title and
 * description are read from string resources through the supplied context. Unparceling relies on
 * the parent to read the fields and on this class's CREATOR to produce the right type.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class BatteryPerformanceAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 7267168719851422545L;

    public BatteryPerformanceAlertGroup(
            final Context context) {
        // A new one-element code array is created for each group.
        super(
                context,
                new AlertCode[]{AlertCode.BATTERY_PERFORMANCE},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_battery_performance_title),
                context.getString(R.string.pg_alert_group_battery_performance_description));
    }

    /**
     * Adds no fields of its own to the parcel.
     */
    public BatteryPerformanceAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * createFromParcel builds a BatteryPerformanceAlertGroup, so the concrete type survives a
     * Parcel round trip.
     */
    public static final Parcelable.Creator<BatteryPerformanceAlertGroup> CREATOR =
            new Parcelable.Creator<BatteryPerformanceAlertGroup>() {

                @Override
                public BatteryPerformanceAlertGroup createFromParcel(final Parcel in) {
                    return new BatteryPerformanceAlertGroup(in);
                }

                @Override
                public BatteryPerformanceAlertGroup[] newArray(final int size) {
                    return new BatteryPerformanceAlertGroup[size];
                }
            };
}
