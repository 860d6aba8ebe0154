/*
 * Builds the alert group for AlertCode.UNUSED_FILES alone, in the HEALTH category, with its title
 * and description read from resources. The Context constructor feeds them to SDKAlertGroup for
 * app-name substitution. CREATOR and the Parcel constructor rebuild the group from a Parcel,
 * relying on the superclass for every field.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class UnusedFilesAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    private static final long serialVersionUID = -165558536493047644L;

    public static final Parcelable.Creator<UnusedFilesAlertGroup> CREATOR = new Parcelable.Creator<UnusedFilesAlertGroup>() {
        public UnusedFilesAlertGroup createFromParcel(final Parcel source) {
            return new UnusedFilesAlertGroup(source);
        }

        public UnusedFilesAlertGroup[] newArray(final int size) {
            return new UnusedFilesAlertGroup[size];
        }
    };

    /**
     * A single-element array, so the controller's any-code loops each examine only this code.
     */
    public UnusedFilesAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.UNUSED_FILES},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_unused_files_title),
                context.getString(R.string.pg_alert_group_unused_files_description));
    }

    public UnusedFilesAlertGroup(final Parcel in) {
        super(in);
    }
}
