/*
 * Models a battery performance alert whose five Health ratings live in one BatteryHealthStatus.
 * applyData fills it by mapping the whole JSON payload through a Jackson ObjectMapper. The Parcel
 * constructor rebuilds it from five strings. The getters delegate to that status object, and
 * writeToParcel writes their toString forms in the same order the constructor reads them back.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.BatteryHealthStatus;
import com.garvimex.json.JsonHelper;

import java.io.IOException;

public class BatteryPerformanceAlert extends Alert {
    private BatteryHealthStatus batteryHealthStatus;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override public BatteryPerformanceAlert createFromParcel(Parcel parcel) {
            return new BatteryPerformanceAlert(parcel);
        }

        @Override public BatteryPerformanceAlert[] newArray(int size) {
            return new BatteryPerformanceAlert[size];
        }
    };

    public BatteryPerformanceAlert(Context context, AlertData alertData) throws AlertsApi.AlertException {
        super(context, alertData, context.getString(R.string.pg_alert_group_battery_performance_title), context.getString(R.string.pg_alert_group_battery_performance_description));
    }

    private BatteryPerformanceAlert(Parcel parcel) {
        super(parcel);
        // Five strings are read in the exact order writeToParcel writes them, and each is turned
        // back into a Health by Health.forValue.
        Health chargeRate = Health.forValue(parcel.readString());
        Health sleepDischargeRate = Health.forValue(parcel.readString());
        Health awakeDischargeRate = Health.forValue(parcel.readString());
        Health levelDropOnFull = Health.forValue(parcel.readString());
        Health voltageOnFull = Health.forValue(parcel.readString());

        // Argument order follows the five reads above: charge, sleeping discharge, awake
        // discharge, level drop, then voltage.
        batteryHealthStatus = new BatteryHealthStatus(chargeRate, sleepDischargeRate, awakeDischargeRate, levelDropOnFull, voltageOnFull);
    }

    @Override
    protected final void applyData(String jsonData) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty(jsonData)) {
                // Unlike the other alerts, the whole payload is bound to BatteryHealthStatus in
                // one call; Jackson parse and mapping errors are IOExceptions, so one catch covers
                // them.
                batteryHealthStatus = JsonHelper.getObjectMapper().readValue(jsonData, BatteryHealthStatus.class);
            }
        }
        catch(IOException exception) {
            BugTracker.report("Failed to parse BatteryPerformanceAlert data", exception);
            throw new AlertsApi.AlertException("Failed to parse BatteryPerformanceAlert data", exception);
        }
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    /**
     * Each getter reads batteryHealthStatus, which is set only by applyData with non-empty data or
     * by the Parcel constructor.
     */
    public Health getChargeHealth() {
        return batteryHealthStatus.getChargeRate();
    }

    public Health getSleepingDischargeHealth() {
        return batteryHealthStatus.getSleepingDischargeRate();
    }

    public Health getAwakeDischargeHealth() {
        return batteryHealthStatus.getAwakeDischargeRate();
    }

    public Health getLevelDropHealth() {
        return batteryHealthStatus.getLevelDropOnFull();
    }

    public Health getVoltageHealth() {
        return batteryHealthStatus.getVoltageOnFull();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Values are written through the getters as toString text, in the same order the Parcel
        // constructor reads them.
        parcel.writeString(getChargeHealth().toString());
        parcel.writeString(getSleepingDischargeHealth().toString());
        parcel.writeString(getAwakeDischargeHealth().toString());
        parcel.writeString(getLevelDropHealth().toString());
        parcel.writeString(getVoltageHealth().toString());
    }
}
