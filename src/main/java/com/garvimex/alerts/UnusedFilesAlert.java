/*
 * Holds an unused-files alert whose payload is a JSON object giving the size of unused files, the
 * size of unused apps and the time of the last clean. applyData fills the three long fields from
 * that JSON, and writeToParcel and the Parcel constructor carry them across a Parcel after the
 * state Alert itself writes.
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

public class UnusedFilesAlert extends Alert {

    public UnusedFilesAlert(Context context, AlertData data) throws AlertsApi.AlertException {
        super(context, data, context.getString(R.string.pg_alert_group_unused_files_title), context.getString(R.string.pg_alert_group_unused_files_description));
    }

    /**
     * Reads the three longs in the same order writeToParcel writes them, after super has consumed
     * the base fields; reordering either side would swap the values.
     */
    public UnusedFilesAlert(Parcel in) {
        super(in);
        sizeOfUnusedFiles = in.readLong();
        sizeOfUnusedApps = in.readLong();
        timeLastCleaned = in.readLong();
    }

    private long sizeOfUnusedFiles;

    private long sizeOfUnusedApps;

    private long timeLastCleaned;

    public long getSizeOfUnusedFiles() {
        return sizeOfUnusedFiles;
    }

    public long getSizeOfUnusedApps() {
        return sizeOfUnusedApps;
    }

    public long getTimeLastCleaned() {
        return timeLastCleaned;
    }

    @Override
    protected final void applyData(String data) throws AlertsApi.AlertException {
        // When notEmpty is false the fields keep their current values, which are zero on a fresh
        // instance.
        if (StringUtils.notEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // getLong throws if a key is missing or not numeric, so a payload lacking any of
                // the three keys is reported and turned into AlertException.
                sizeOfUnusedFiles = json.getLong("unused_files_size");
                sizeOfUnusedApps = json.getLong("unused_apps_size");
                timeLastCleaned = json.getLong("time_last_cleaned");
            } catch (JSONException e) {
                BugTracker.report("Failed to parse UnusedFilesAlert data", e);
                throw new AlertsApi.AlertException("Failed to parse UnusedFilesAlert data", e);
            }
        }
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(sizeOfUnusedFiles);
        dest.writeLong(sizeOfUnusedApps);
        dest.writeLong(timeLastCleaned);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UnusedFilesAlert createFromParcel(Parcel in) {
            return new UnusedFilesAlert(in);
        }

        public UnusedFilesAlert[] newArray(int size) {
            return new UnusedFilesAlert[size];
        }
    };

    @Override
    protected final String getSubtitle() {
        return null;
    }
}
