/*
 * Builds the alert group for AlertCode.REBOOT alone, in the HEALTH category. The Context
 * constructor pulls its text from string resources and lets SDKAlertGroup insert the app name.
 * CREATOR and the Parcel constructor let the group be passed through Parcels.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class RebootAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    private static final long serialVersionUID = -4054679313716829069L;

    public static final Parcelable.Creator<RebootAlertGroup> CREATOR = new Parcelable.Creator<RebootAlertGroup>() {
        public RebootAlertGroup createFromParcel(final Parcel source) {
            return new RebootAlertGroup(source);
        }

        public RebootAlertGroup[] newArray(final int size) {
            return new RebootAlertGroup[size];
        }
    };

    /**
     * Any {app_name} in the description resource is replaced before the parent stores it.
     */
    public RebootAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                AlertCode.REBOOT},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_reboot_title),
                context.getString(R.string.pg_alert_group_reboot_description));
    }

    public RebootAlertGroup(final Parcel in) {
        super(in);
    }
}
