/*
 * Builds the alert group containing only AlertCode.RAPID_POWER, in the HEALTH category. The title
 * and description are read from string resources when a Context is given. A group read back from a
 * Parcel goes through CREATOR to the Parcel constructor, which defers to the superclass for all
 * fields.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class RapidPowerAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    private static final long serialVersionUID = 3477830924179735115L;

    public static final Parcelable.Creator<RapidPowerAlertGroup> CREATOR = new Parcelable.Creator<RapidPowerAlertGroup>() {
        public RapidPowerAlertGroup createFromParcel(final Parcel source) {
            return new RapidPowerAlertGroup(source);
        }

        public RapidPowerAlertGroup[] newArray(final int size) {
            return new RapidPowerAlertGroup[size];
        }
    };

    public RapidPowerAlertGroup(final Context context) {
        super(context, new AlertCode[]{AlertCode.RAPID_POWER},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_rapid_power_title),
                context.getString(R.string.pg_alert_group_rapid_power_description));
    }

    /**
     * Adds nothing after super(in), as this class declares no instance fields.
     */
    public RapidPowerAlertGroup(final Parcel in) {
        super(in);
    }
}
