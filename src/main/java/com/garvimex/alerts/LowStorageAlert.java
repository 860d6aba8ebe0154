/*
 * Holds a low-storage alert's single double, which comes from the "consumed" key of the alert's
 * JSON payload. applyData fills the field, and writeToParcel and the private Parcel constructor
 * carry it after the base class's own data.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.AlertData;

import org.json.JSONException;
import org.json.JSONObject;

public class LowStorageAlert extends Alert {

    private double percentUsed;

    /**
     * Reads the base data before the double, matching the order writeToParcel writes them;
     * changing the order on one side alone misreads the stream.
     */
    private LowStorageAlert(Parcel src) {
        super(src);
        percentUsed = src.readDouble();
    }

    public LowStorageAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData,
                context.getString(R.string.pg_alert_group_low_storage_title),
                context.getString(R.string.pg_alert_group_low_storage_description));
    }

    /**
     * A payload that StringUtils.notEmpty rejects leaves percentUsed at 0.0. Malformed JSON, or a
     * missing or non-numeric "consumed" key, is reported through BugTracker and rethrown as
     * AlertException.
     */
    @Override
    protected final void applyData(String alertData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(alertData)) {
                JSONObject jsonObject = new JSONObject(alertData);
                percentUsed = jsonObject.getDouble("consumed");
            }
        } catch (JSONException ex) {
            BugTracker.report("Failed to parse LowStorageAlert data", ex);
            throw new AlertsApi.AlertException("Failed to parse LowStorageAlert data", ex);
        }
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    public double getPercentUsed() {
        return percentUsed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(percentUsed);
    }

    /**
     * Android looks up this public static field by name when it rebuilds the alert from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new LowStorageAlert(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new LowStorageAlert[size];
        }
    };
}
