/*
 * Holds a rapid-power alert's count and time-window span. Both integers are read from the alert's
 * JSON payload by applyData and carried across a Parcel after the base class's data. The public
 * constructor gives the base class the group title and description from string resources.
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

public class RapidPowerAlert extends Alert {
    private int count;
    private int timeWindowSpan;

    /**
     * Reads count and then span after the base data, which is the same order writeToParcel uses.
     */
    private RapidPowerAlert(Parcel src) {
        super(src);
        count = src.readInt();
        timeWindowSpan = src.readInt();
    }

    public RapidPowerAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData,
                context.getString(R.string.pg_alert_group_rapid_power_title),
                context.getString(R.string.pg_alert_group_rapid_power_description));
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    /**
     * Reads "count" and "span"; an empty payload leaves both at 0. A missing key or invalid JSON
     * raises a JSONException, which is reported through BugTracker and rethrown as AlertException.
     * If only "span" is missing, count is already set when the exception is thrown.
     */
    @Override
    protected final void applyData(String alertData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(alertData)) {
                JSONObject jsonObject = new JSONObject(alertData);
                count = jsonObject.getInt("count");
                timeWindowSpan = jsonObject.getInt("span");
            }
        } catch (JSONException ex) {
            BugTracker.report("Failed to parse RapidPowerAlert data", ex);
            throw new AlertsApi.AlertException("Failed to parse RapidPowerAlert data", ex);
        }
    }

    public int getCount() {
        return count;
    }

    public int getTimeWindowSpan() {
        return timeWindowSpan;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
        dest.writeInt(timeWindowSpan);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new RapidPowerAlert(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new RapidPowerAlert[size];
        }
    };
}
