/*
 * Models an alert whose payload is kept as a raw string, with an empty title and description. The
 * data is stored unparsed by applyData and carried through a Parcel as one string after the
 * superclass's fields.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.data.model.AlertData;

public class CustomAlert extends Alert {
    private String data;

    public static final Parcelable.Creator<CustomAlert> CREATOR = new Parcelable.Creator<CustomAlert>() {
        @Override
        public CustomAlert createFromParcel(Parcel parcel) {
            return new CustomAlert(parcel);
        }

        @Override
        public CustomAlert[] newArray(int size) {
            return new CustomAlert[size];
        }
    };

    public CustomAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        // Unlike the other alerts, no title or description resources exist here, so empty strings
        // are passed.
        super(context, alertData, "", "");
    }

    public CustomAlert(Parcel parcel) {
        super(parcel);
        data = parcel.readString();
    }

    public String getData() {
        return data;
    }

    @Override
    protected final void applyData(String data) { this.data = data; }

    @Override
    protected final String getSubtitle() { return null; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // This single string is the only field added to the superclass's Parcel data, and the
        // Parcel constructor reads it back.
        parcel.writeString(data);
    }
}
