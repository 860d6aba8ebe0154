/*
 * Builds the alert group for AlertCode.WEAK_CHARGER alone, in the HEALTH category. The Context
 * constructor loads its title and description from string resources, and SDKAlertGroup replaces
 * {app_name} in the description. CREATOR and the Parcel constructor recreate it after parceling
 * without a Context.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class WeakChargerAlertGroup extends SDKAlertGroup implements Parcelable, Serializable{
    private static final long serialVersionUID = -7976958350147155657L;

    public static final Parcelable.Creator<WeakChargerAlertGroup> CREATOR = new Parcelable.Creator<WeakChargerAlertGroup>() {
        public WeakChargerAlertGroup createFromParcel(final Parcel source) {
            return new WeakChargerAlertGroup(source);
        }

        public WeakChargerAlertGroup[] newArray(final int size) {
            return new WeakChargerAlertGroup[size];
        }
    };

    public WeakChargerAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.WEAK_CHARGER},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_weak_charger_title),
                context.getString(R.string.pg_alert_group_weak_charger_description));
    }

    /**
     * Declares no fields, so reading is left entirely to super(in).
     */
    public WeakChargerAlertGroup(final Parcel in) {
        super(in);
    }
}
