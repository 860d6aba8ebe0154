/*
 * Represents the alert raised for a rooted device, taking its title and description from string
 * resources and carrying no subtitle and no payload of its own; because it adds no fields,
 * parceling is left wholly to Alert.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.data.model.AlertData;

public class RootedAlert extends Alert {

    public RootedAlert(Context context, AlertData data) throws AlertsApi.AlertException {
        super(context, data, context.getString(R.string.pg_alert_group_rooted_title), context.getString(R.string.pg_alert_group_rooted_description));
    }

    private RootedAlert(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RootedAlert createFromParcel(Parcel in) {
            return new RootedAlert(in);
        }

        public RootedAlert[] newArray(int size) {
            return new RootedAlert[size];
        }
    };

    @Override
    protected final String getSubtitle() {
        return null;
    }

    /**
     * Any data string is ignored, so building this alert never fails on its payload.
     */
    @Override
    protected final void applyData(String data) throws AlertsApi.AlertException {
    }
}
