/*
 * Models a mobile data overage alert holding the bytes used, the byte limit, the days remaining
 * and two percentages. These come from JSON in applyData or from a Parcel through CREATOR. Which
 * threshold fired is worked out from the inherited instanceId rather than from the payload. Parcel
 * reads must follow writeToParcel in the same order, after the superclass's fields.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.AlertData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOverageAlert extends Alert {
    private long dataUsedInBytes;
    private long dataLimitInBytes;

    private int remainingDays;
    private double dataUsagePercentage;
    private double expectedUsagePercentage;

    /**
     * Source-only int-def marker for threshold levels. It is not kept in class files, and its
     * constants are the plain ints 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThresholdLevel {
        int FIRST = 1;
        int SECOND = 2;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override public DataOverageAlert createFromParcel(Parcel parcel) {
            return new DataOverageAlert(parcel);
        }

        @Override public DataOverageAlert[] newArray(int size) {
            return new DataOverageAlert[size];
        }
    };

    public DataOverageAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_data_overage_title), context.getString(R.string.pg_alert_group_data_overage_description));
    }

    /**
     * Private, so rebuilding from a Parcel goes only through CREATOR.
     */
    private DataOverageAlert(Parcel parcel) {
        super(parcel);
        dataUsedInBytes = parcel.readLong();
        dataLimitInBytes = parcel.readLong();
        remainingDays = parcel.readInt();
        dataUsagePercentage = parcel.readDouble();
        expectedUsagePercentage = parcel.readDouble();
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            // Null or empty data leaves all five fields at zero.
            if (StringUtils.notEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                dataUsedInBytes = json.getLong("data_used");
                dataLimitInBytes = json.getLong("data_limit");
                remainingDays = json.getInt("remaining_days");
                // Both percentages are taken as sent; nothing here derives them from the byte
                // counts.
                dataUsagePercentage = json.getDouble("data_usage_percentage");
                expectedUsagePercentage = json.getDouble("expected_usage_percentage");
            }
        }
        catch(JSONException exception) {
            // Any missing or non-numeric key ends here; the error is reported, then rethrown as
            // AlertException.
            BugTracker.report("Failed to parse DataOverageAlert data", exception);
            throw new AlertsApi.AlertException("Failed to parse DataOverageAlert data", exception);
        }
    }

    public long getDataUsedInBytes() {
        return dataUsedInBytes;
    }

    public long getDataLimitInBytes() {
        return dataLimitInBytes;
    }

    public int getRemainingDaysInCurrentCycle() {
        return remainingDays;
    }

    // The alert's instance id tells which threshold triggered it.
    @ThresholdLevel
    public int getTriggeringThresholdLevel() {
        // Only the exact id "first_threshold" gives FIRST (1); any other id, such as
        // "second_threshold" or an unexpected value, gives SECOND (2).
        return instanceId.equals("first_threshold") ? ThresholdLevel.FIRST : ThresholdLevel.SECOND;
    }

    public double getDataUsagePercentage() {
        return dataUsagePercentage;
    }

    public double getExpectedUsagePercentage() {
        return expectedUsagePercentage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Order is used, limit, days, usage percentage, then expected percentage, matching the
        // Parcel constructor.
        parcel.writeLong(dataUsedInBytes);
        parcel.writeLong(dataLimitInBytes);
        parcel.writeInt(remainingDays);
        parcel.writeDouble(dataUsagePercentage);
        parcel.writeDouble(expectedUsagePercentage);
    }

    @Override
    protected final String getSubtitle() {
        // No subtitle is shown for this alert, so it returns null.
        return null;
    }
}
