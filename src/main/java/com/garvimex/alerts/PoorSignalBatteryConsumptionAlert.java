/*
 * Holds a poor-signal battery-consumption alert's three integers. applyData parses them from the
 * alert's JSON payload, and they travel across a Parcel after the base class's data. The public
 * context constructor gives the base class the group title and description, resolved from string
 * resources.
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

public class PoorSignalBatteryConsumptionAlert extends Alert {
    /**
     * The fields are filled from the keys "cell_level_drop", "total_level_drop" and
     * "duration_minutes"; getDurationInMinutes returns the last one.
     */
    private int cellLevelDrop;
    private int totalLevelDrop;
    private int durationMinutes;

    /**
     * Reads the three ints after the base data and in the same order that writeToParcel writes
     * them; reordering either side alone swaps the values.
     */
    public PoorSignalBatteryConsumptionAlert(Parcel src) {
        super(src);
        cellLevelDrop = src.readInt();
        totalLevelDrop = src.readInt();
        durationMinutes = src.readInt();
    }

    public PoorSignalBatteryConsumptionAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData,
                context.getString(R.string.pg_alert_group_poor_signal_battery_consumption_title),
                context.getString(R.string.pg_alert_group_poor_signal_battery_consumption_description));
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    /**
     * An empty payload leaves all three fields at 0. The keys are read in order and each one is
     * required, so a missing third key throws after the first two fields are already set. JSON
     * decimals are truncated, so 2.9 gives 2. A JSONException is reported through BugTracker and
     * rethrown as AlertException.
     */
    @Override
    protected final void applyData(String alertData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(alertData)) {
                JSONObject jsonObject = new JSONObject(alertData);
                cellLevelDrop = jsonObject.getInt("cell_level_drop");
                totalLevelDrop = jsonObject.getInt("total_level_drop");
                durationMinutes = jsonObject.getInt("duration_minutes");
            }
        } catch (JSONException ex) {
            BugTracker.report("Failed to parse PoorSignalBatteryConsumptionAlert data", ex);
            throw new AlertsApi.AlertException("Failed to parse PoorSignalBatteryConsumptionAlert data", ex);
        }
    }

    public int getCellLevelDrop() {
        return cellLevelDrop;
    }

    public int getTotalLevelDrop() {
        return totalLevelDrop;
    }

    public int getDurationInMinutes() {
        return durationMinutes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cellLevelDrop);
        dest.writeInt(totalLevelDrop);
        dest.writeInt(durationMinutes);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new PoorSignalBatteryConsumptionAlert(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PoorSignalBatteryConsumptionAlert[size];
        }
    };
}
