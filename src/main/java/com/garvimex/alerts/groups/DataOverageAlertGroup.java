/*
 * Builds an alert group for the sole DATA_OVERAGE code under the HEALTH category, with its title
 * and description pulled from string resources through the given context. It parcels through the
 * parent and relies on its own CREATOR to recreate this subclass.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class DataOverageAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Changing it breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = -1972236414848778094L;

    public DataOverageAlertGroup(
            final Context context) {
        // Title and description are captured at construction time.
        super(
                context,
                new AlertCode[]{AlertCode.DATA_OVERAGE},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_data_overage_title),
                context.getString(R.string.pg_alert_group_data_overage_description));
    }

    /**
     * Reads nothing beyond what the parent reads.
     */
    public DataOverageAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * Yields DataOverageAlertGroup instances when unparceling.
     */
    public static final Parcelable.Creator<DataOverageAlertGroup> CREATOR =
            new Parcelable.Creator<DataOverageAlertGroup>() {

                @Override
                public DataOverageAlertGroup createFromParcel(final Parcel in) {
                    return new DataOverageAlertGroup(in);
                }

                @Override
                public DataOverageAlertGroup[] newArray(final int size) {
                    return new DataOverageAlertGroup[size];
                }
            };
}
