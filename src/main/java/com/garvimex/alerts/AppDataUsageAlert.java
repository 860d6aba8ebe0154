/*
 * Models an alert about one app's mobile data usage, filled from a JSON payload in applyData or
 * restored from a Parcel through CREATOR. The title and description come from string resources
 * passed to the superclass. The app name doubles as the subtitle. Parcel reads and writes must
 * stay in the same order, after the superclass's fields.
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

public class AppDataUsageAlert extends Alert {
    private String appName;
    private String packageName;
    private long totalMobileDataUsage;
    private boolean systemApp;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AppDataUsageAlert createFromParcel(Parcel parcel) {
            return new AppDataUsageAlert(parcel);
        }

        @Override
        public AppDataUsageAlert[] newArray(int size) {
            return new AppDataUsageAlert[size];
        }
    };

    public AppDataUsageAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_app_data_usage_title), context.getString(R.string.pg_alert_group_app_data_usage_description));
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private AppDataUsageAlert(Parcel parcel) {
        super(parcel);
        appName = parcel.readString();
        packageName = parcel.readString();
        // Read order is name, package, usage, then flag, matching writeToParcel exactly; swapping
        // any two would misread every later value.
        totalMobileDataUsage = parcel.readLong();
        // The flag is stored as text; Boolean.parseBoolean gives false for anything other than
        // "true", ignoring case.
        systemApp = Boolean.parseBoolean(parcel.readString());
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            // Null or empty data leaves the fields at their defaults: null names, 0 usage, false
            // flag.
            if (StringUtils.notEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                appName = json.getString("app_name");
                packageName = json.getString("package_name");
                // The value is stored exactly as sent; no unit conversion happens here.
                totalMobileDataUsage = json.getLong("app_data_usage");
                systemApp = Boolean.parseBoolean(json.getString("system_app"));
            }
        }
        catch(JSONException exception) {
            // Any missing key lands here; the error is reported, then rethrown as the checked
            // AlertException.
            BugTracker.report("Failed to parse AppDataUsageAlert data", exception);
            throw new AlertsApi.AlertException("Failed to parse RebootAlert data", exception);
        }
    }

    @Override
    protected final String getSubtitle() {
        return appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the total mobile data usage by the app.
     */
    public long getTotalMobileDataUsage() {
        return totalMobileDataUsage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(appName);
        parcel.writeString(packageName);
        parcel.writeLong(totalMobileDataUsage);
        parcel.writeString(Boolean.toString(systemApp));
    }

    public boolean isSystemApp() {
        return systemApp;
    }
}
