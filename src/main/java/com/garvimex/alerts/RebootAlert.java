/*
 * Holds a reboot alert's single long, which applyData reads from the "time_since_boot" key of its
 * JSON payload and which is written to a Parcel after the base class's data.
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

public class RebootAlert extends Alert {

    private long timeSinceReboot;

    /**
     * Reads the long after the base data, matching the order in writeToParcel.
     */
    private RebootAlert(Parcel src) {
        super(src);
        timeSinceReboot = src.readLong();
    }

    /**
     * The title and description come from string resources, resolved with this context when the
     * alert is constructed.
     */
    public RebootAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData,
                context.getString(R.string.pg_alert_group_reboot_title),
                context.getString(R.string.pg_alert_group_reboot_description));
    }

    /**
     * An empty payload leaves timeSinceReboot at 0. getLong accepts a number or a numeric string,
     * and any JSONException is reported through BugTracker and rethrown as AlertException.
     */
    @Override
    protected final void applyData(String alertData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(alertData)) {
                JSONObject jsonObject = new JSONObject(alertData);
                timeSinceReboot = jsonObject.getLong("time_since_boot");
            }
        } catch (JSONException ex) {
            BugTracker.report("Failed to parse RebootAlert data", ex);
            throw new AlertsApi.AlertException("Failed to parse RebootAlert data", ex);
        }
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    public long getTimeSinceReboot() {
        return timeSinceReboot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(timeSinceReboot);
    }

    /**
     * Android finds this CREATOR by name to rebuild a RebootAlert; newArray returns a typed array
     * for arrays read from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new RebootAlert(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new RebootAlert[size];
        }
    };

}
