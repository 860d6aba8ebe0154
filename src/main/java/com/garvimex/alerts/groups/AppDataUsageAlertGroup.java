/*
 * Builds an alert group holding only the APP_DATA_USAGE code, categorised as HEALTH, with its text
 * taken from localized resources through the supplied context. Parceling goes through the parent,
 * while this class's own CREATOR restores the concrete type.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class AppDataUsageAlertGroup extends SDKAlertGroup implements Parcelable, Serializable {

    /**
     * Changing it breaks reading of previously serialized instances.
     */
    private static final long serialVersionUID = -5338024392795208214L;

    public AppDataUsageAlertGroup(
            final Context context) {
        // The title and description are resolved once here, in the context's current locale.
        super(
                context,
                new AlertCode[]{AlertCode.APP_DATA_USAGE},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_app_data_usage_title),
                context.getString(R.string.pg_alert_group_app_data_usage_description));
    }

    /**
     * The parent reads every field, so this class adds nothing to the parcel.
     */
    public AppDataUsageAlertGroup(final Parcel in) {
        super(in);
    }

    /**
     * Its createFromParcel returns an AppDataUsageAlertGroup.
     */
    public static final Parcelable.Creator<AppDataUsageAlertGroup> CREATOR =
            new Parcelable.Creator<AppDataUsageAlertGroup>() {

        @Override
        public AppDataUsageAlertGroup createFromParcel(final Parcel in) {
            return new AppDataUsageAlertGroup(in);
        }

        @Override
        public AppDataUsageAlertGroup[] newArray(final int size) {
            return new AppDataUsageAlertGroup[size];
        }
    };
}
