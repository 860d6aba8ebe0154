/*
 * Builds the alert group holding only AlertCode.BATTERY_LOW, filed under the HEALTH category. Its
 * title and description come from string resources through the Context constructor. The Parcel
 * constructor, used by CREATOR, leaves every field to the superclass because this class declares
 * no instance fields.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class LowBatteryAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    private static final long serialVersionUID = -1626323584767623585L;

    public static final Parcelable.Creator<LowBatteryAlertGroup> CREATOR = new Parcelable.Creator<LowBatteryAlertGroup>() {
        public LowBatteryAlertGroup createFromParcel(final Parcel source) {
            return new LowBatteryAlertGroup(source);
        }

        public LowBatteryAlertGroup[] newArray(final int size) {
            return new LowBatteryAlertGroup[size];
        }
    };

    public LowBatteryAlertGroup(final Context context) {
        super(context, new AlertCode[] { AlertCode.BATTERY_LOW },
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_low_battery_title),
                context.getString(R.string.pg_alert_group_low_battery_description));
    }

    /**
     * Must stay paired with CREATOR so that parceled groups come back as this subtype.
     */
    public LowBatteryAlertGroup(final Parcel in) {
        super(in);
    }
}
