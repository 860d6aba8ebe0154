/*
 * Alert subtype that holds a current and a starting level and runtime. applyData fills them from
 * JSON, and the Parcel constructor and writeToParcel carry them after the base fields; the alert
 * has no subtitle.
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

public class LowBatteryAlert extends Alert {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object[] newArray(int size) {
            return new LowBatteryAlert[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return new LowBatteryAlert(source);
        }
    };

    /**
     * Set only from the JSON keys start_level, start_runtime, level and runtime, or from a Parcel;
     * they stay 0 when data is empty.
     */
    private int startLevel;
    private long startRuntime;
    private int level;
    private long runtime;

    public LowBatteryAlert(Context context, AlertData data) throws AlertsApi.AlertException {
        super(context,
                data,
                context.getString(R.string.pg_alert_group_low_battery_title),
                context.getString(R.string.pg_alert_group_low_battery_description));
    }

    /**
     * Reads level, startLevel, runtime, startRuntime in that order, which writeToParcel must keep.
     */
    private LowBatteryAlert(Parcel source) {
        super(source);
        this.level = source.readInt();
        this.startLevel = source.readInt();
        this.runtime = source.readLong();
        this.startRuntime = source.readLong();
    }

    @Override
    protected void applyData(String data) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty((data))) {
                JSONObject jsonObject = new JSONObject(data);
                this.level = jsonObject.getInt("level");
                this.startLevel = jsonObject.getInt("start_level");
                this.runtime = jsonObject.getLong("runtime");
                this.startRuntime = jsonObject.getLong("start_runtime");
            }
        } catch (JSONException e) {
            String errorMsg = "Failed to parse LowBatteryAlert data";
            BugTracker.report(errorMsg, e);
            throw new AlertsApi.AlertException(errorMsg, e);
        }
    }

    @Override
    protected String getSubtitle() {
        // Always null, unlike InsecureWifiAlert, which shows the network name.
        return null;
    }

    public int getLevel() {
        return level;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public long getRuntime() {
        return runtime;
    }

    public long getStartRuntime() {
        return startRuntime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the two ints before the two longs, mirroring the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(level);
        dest.writeInt(startLevel);
        dest.writeLong(runtime);
        dest.writeLong(startRuntime);
    }
}
