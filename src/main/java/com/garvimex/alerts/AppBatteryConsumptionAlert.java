/*
 * Models an alert about one app's battery drain, filled either from a JSON payload passed to
 * applyData or from a Parcel written by writeToParcel. The Context constructor hands the
 * superclass a localized title and description from string resources. The Parcel constructor,
 * reached through CREATOR, restores the same seven fields. writeToParcel and the Parcel
 * constructor must keep one field order, each after the superclass's own fields, because Parcel
 * values are read back by position alone.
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

public class AppBatteryConsumptionAlert extends Alert {

    private String confidenceHash;
    private String appName;
    private String packageName;
    private boolean systemApp;
    private int batteryPercentageDrop;
    private int levelDrop;
    private long durationMinutes;

    /**
     * Raw, untyped Creator that Android uses to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AppBatteryConsumptionAlert createFromParcel(Parcel in) {
            return new AppBatteryConsumptionAlert(in);
        }

        public AppBatteryConsumptionAlert[] newArray(int size) {
            return new AppBatteryConsumptionAlert[size];
        }
    };

    public AppBatteryConsumptionAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_app_battery_consumption_title), context.getString(R.string.pg_alert_group_app_battery_consumption_description));
    }

    public AppBatteryConsumptionAlert(Parcel parcel) {
        // The superclass must consume its own fields first so the reads below start exactly where
        // the subclass writes in writeToParcel begin.
        super(parcel);
        confidenceHash = parcel.readString();
        appName = parcel.readString();
        packageName = parcel.readString();
        // The flag travels as the text "true" or "false"; Boolean.parseBoolean turns any other
        // text, or null, into false.
        systemApp = Boolean.parseBoolean(parcel.readString());
        batteryPercentageDrop = parcel.readInt();
        levelDrop = parcel.readInt();
        durationMinutes = parcel.readLong();
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            // Null or empty data skips parsing and leaves every field at its Java default: null
            // strings, false and 0.
            if (StringUtils.notEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                // A missing key makes getString or getInt throw JSONException, caught below;
                // fields assigned before the failing key keep their new values.
                confidenceHash= json.getString("confidence_hash");
                appName= json.getString("name");
                packageName = json.getString("package");
                systemApp = Boolean.parseBoolean(json.getString("system_app"));
                batteryPercentageDrop = json.getInt("percentage");
                levelDrop = json.getInt("level_drop");
                // The value is read as an int and widened into the long field.
                durationMinutes = json.getInt("duration_minutes");
            }
        } catch (JSONException exception) {
            // The failure is reported before being rethrown, so callers only have to handle the
            // checked AlertException.
            BugTracker.report("Failed to parse app battery consumption alert data", exception);
            throw new AlertsApi.AlertException("Failed to parse app battery consumption alert data", exception);
        }
    }

    @Override
    protected final String getSubtitle() {
        // The subtitle is the app name, which stays null if no data was applied.
        return appName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(confidenceHash);
        parcel.writeString(appName);
        parcel.writeString(packageName);
        parcel.writeString(Boolean.toString(systemApp));
        parcel.writeInt(batteryPercentageDrop);
        parcel.writeInt(levelDrop);
        parcel.writeLong(durationMinutes);
    }

    public String getConfidenceHash() {
        return confidenceHash;
    }

    public String getName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    /**
     * Returns the battery percentage drop caused by the app.
     */
    public int getBatteryPercentageDropCausedByApp() {
        return batteryPercentageDrop;
    }

    /**
     * Returns the total battery level drop.
     */
    public int getTotalBatteryLevelDrop() {
        return levelDrop;
    }

    public long getDurationInMinutes() {
        return durationMinutes;
    }
}
