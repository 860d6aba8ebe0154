/*
 * Models a battery temperature alert holding a current temperature, integer bounds and two flags.
 * The values come from JSON in applyData or from a Parcel through CREATOR. The subtitle is always
 * null. Booleans are sent through the Parcel as ints, and the Parcel reads must follow the writes
 * in writeToParcel one for one.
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

public class BatteryTemperatureAlert extends Alert {
    private double temperature;
    private int minTemperature;
    private int maxTemperature;
    private boolean overheating;
    private boolean useCelsius;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BatteryTemperatureAlert createFromParcel(Parcel parcel) {
            return new BatteryTemperatureAlert(parcel);
        }

        @Override
        public BatteryTemperatureAlert[] newArray(int size) {
            return new BatteryTemperatureAlert[size];
        }
    };

    public BatteryTemperatureAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_battery_temperature_title), context.getString(R.string.pg_alert_group_battery_temperature_description));
    }

    private BatteryTemperatureAlert(Parcel parcel) {
        super(parcel);
        // Order is temperature, min, max, overheating, then useCelsius, matching writeToParcel.
        temperature = parcel.readDouble();
        minTemperature = parcel.readInt();
        maxTemperature = parcel.readInt();
        // Flags are encoded as 1 or 0; any nonzero int reads back as true.
        overheating = parcel.readInt() != 0;
        useCelsius = parcel.readInt() != 0;
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                // The temperature keeps its fraction as a double, while min_value and max_value
                // are read as ints.
                temperature = json.getDouble("temperature");
                minTemperature = json.getInt("min_value");
                maxTemperature = json.getInt("max_value");
                // All five keys are required; a missing one throws JSONException, which is
                // converted below.
                overheating = json.getBoolean("is_overheating");
                useCelsius = json.getBoolean("use_celsius");
            }
        }
        catch(JSONException exception) {
            BugTracker.report("Failed to parse BatteryTemperatureAlert data", exception);
            throw new AlertsApi.AlertException("Failed to parse BatteryTemperatureAlert data", exception);
        }
    }

    public double getTemperature() {
        return temperature;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public boolean isOverheating() {
        return overheating;
    }

    /**
     * Returns the payload's use_celsius flag unchanged; this class does no unit conversion.
     */
    public boolean useCelsius() {
        return useCelsius;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeDouble(temperature);
        parcel.writeInt(minTemperature);
        parcel.writeInt(maxTemperature);
        parcel.writeInt(overheating ? 1 : 0);
        // Same 1/0 encoding that the Parcel constructor decodes with != 0.
        parcel.writeInt(useCelsius ? 1 : 0);
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }
}
