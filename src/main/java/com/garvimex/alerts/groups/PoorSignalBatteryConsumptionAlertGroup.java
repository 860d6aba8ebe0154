/*
 * Builds the alert group for AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION alone, in the HEALTH
 * category. The Context constructor resolves the title and description resources and hands them to
 * SDKAlertGroup, which swaps the {app_name} placeholder for the app label. CREATOR and the Parcel
 * constructor recreate the group from a Parcel without needing a Context.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class PoorSignalBatteryConsumptionAlertGroup extends SDKAlertGroup implements Parcelable, Serializable{
    private static final long serialVersionUID = 3908972211815067483L;

    /**
     * Parcelable requires the static name CREATOR; newArray only sizes the typed array and fills
     * nothing.
     */
    public static final Parcelable.Creator<PoorSignalBatteryConsumptionAlertGroup> CREATOR = new Parcelable.Creator<PoorSignalBatteryConsumptionAlertGroup>() {
        public PoorSignalBatteryConsumptionAlertGroup createFromParcel(final Parcel source) {
            return new PoorSignalBatteryConsumptionAlertGroup(source);
        }

        public PoorSignalBatteryConsumptionAlertGroup[] newArray(final int size) {
            return new PoorSignalBatteryConsumptionAlertGroup[size];
        }
    };

    public PoorSignalBatteryConsumptionAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_poor_signal_battery_consumption_title),
                context.getString(R.string.pg_alert_group_poor_signal_battery_consumption_description));
    }

    public PoorSignalBatteryConsumptionAlertGroup(final Parcel in) {
        super(in);
    }
}
