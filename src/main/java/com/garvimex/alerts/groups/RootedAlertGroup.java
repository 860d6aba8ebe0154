/*
 * Builds the alert group for AlertCode.ROOTED alone and, like the Wi-Fi group, files it under
 * PROTECTION rather than HEALTH. Its title and description come from string resources through the
 * Context constructor. CREATOR and the Parcel constructor restore it from a Parcel.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class RootedAlertGroup extends SDKAlertGroup implements Parcelable, Serializable{

    private static final long serialVersionUID = 6910757857687379944L;

    /**
     * Android calls this by field name when reading a RootedAlertGroup back.
     */
    public static final Parcelable.Creator<RootedAlertGroup> CREATOR = new Parcelable.Creator<RootedAlertGroup>() {
        public RootedAlertGroup createFromParcel(final Parcel source) {
            return new RootedAlertGroup(source);
        }

        public RootedAlertGroup[] newArray(final int size) {
            return new RootedAlertGroup[size];
        }
    };

    public RootedAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.ROOTED},
                Category.PROTECTION,
                context.getString(R.string.pg_alert_group_rooted_title),
                context.getString(R.string.pg_alert_group_rooted_description));
    }

    public RootedAlertGroup(final Parcel in) {
        super(in);
    }
}
