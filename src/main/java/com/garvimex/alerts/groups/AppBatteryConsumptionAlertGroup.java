/*
 * Builds an alert group fixed to the single APP_BATTERY_CONSUMPTION code in the HEALTH category,
 * with its title and description loaded from the context's string resources. A Parcel constructor
 * and a CREATOR of its own let it be rebuilt as this class.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class AppBatteryConsumptionAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Keeps Java-serialized instances of this class readable only while it is unchanged.
     */
    private static final long serialVersionUID = 8451562025585920497L;

    public AppBatteryConsumptionAlertGroup(
            final Context context) {
        // Each instance gets a fresh one-element code array.
        super(
                context,
                new AlertCode[]{AlertCode.APP_BATTERY_CONSUMPTION},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_app_battery_consumption_title),
                context.getString(R.string.pg_alert_group_app_battery_consumption_description));
    }

    /**
     * Leaves all field reading to the parent, so the parcel layout is the parent's.
     */
    public AppBatteryConsumptionAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * Declared here so that unparceling yields an AppBatteryConsumptionAlertGroup.
     */
    public static final Parcelable.Creator<AppBatteryConsumptionAlertGroup> CREATOR =
            new Parcelable.Creator<AppBatteryConsumptionAlertGroup>() {

                @Override
                public AppBatteryConsumptionAlertGroup createFromParcel(final Parcel in) {
                    return new AppBatteryConsumptionAlertGroup(in);
                }

                @Override
                public AppBatteryConsumptionAlertGroup[] newArray(final int size) {
                    return new AppBatteryConsumptionAlertGroup[size];
                }
            };
}
