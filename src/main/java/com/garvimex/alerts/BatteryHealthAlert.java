/*
 * Models a battery health alert carrying a health state string and an optional voltage, taken from
 * JSON in applyData or restored from a Parcel via CREATOR. Its subtitle is always null.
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

public class BatteryHealthAlert extends Alert {
    private String healthState;
    private int voltage;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BatteryHealthAlert createFromParcel(Parcel parcel) {
            return new BatteryHealthAlert(parcel);
        }

        @Override
        public BatteryHealthAlert[] newArray(int size) {
            return new BatteryHealthAlert[size];
        }
    };

    public BatteryHealthAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_battery_health_title), context.getString(R.string.pg_alert_group_battery_health_description));
    }

    private BatteryHealthAlert(Parcel parcel) {
        super(parcel);
        healthState = parcel.readString();
        voltage = parcel.readInt();
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                // health_state is required; if it is missing, getString throws and the catch below
                // converts the error into AlertException.
                healthState = json.getString("health_state");
                // voltage is optional: when it is absent or not numeric, optInt returns
                // Integer.MIN_VALUE, which stays distinct from a reported 0.
                voltage = json.optInt("voltage", Integer.MIN_VALUE);
            }
        }
        catch(JSONException exception) {
            BugTracker.report("Failed to parse BatteryHealthAlert data", exception);
            throw new AlertsApi.AlertException("Failed to parse BatteryHealthAlert data", exception);
        }
    }

    public String getHealthState() {
        return healthState;
    }

    /**
     * May return Integer.MIN_VALUE when the payload had no usable voltage.
     */
    public int getVoltage() {
        return voltage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(healthState);
        // The sentinel value is written unchanged, so it survives a Parcel round trip.
        parcel.writeInt(voltage);
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }
}
