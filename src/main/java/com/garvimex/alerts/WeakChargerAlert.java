/*
 * Holds a weak-charger alert whose single payload value is a charge rate read from the JSON key
 * charge_rate. The value is parsed in applyData, exposed through a getter, and carried through a
 * Parcel after the base Alert state.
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

public class WeakChargerAlert extends Alert {

    public WeakChargerAlert(Context context, AlertData data) throws AlertsApi.AlertException {
        super(context, data, context.getString(R.string.pg_alert_group_weak_charger_title), context.getString(R.string.pg_alert_group_weak_charger_description));
    }

    /**
     * Must read the double in the same position writeToParcel writes it, right after the
     * superclass fields.
     */
    private WeakChargerAlert(Parcel in) {
        super(in);
        chargeRate = in.readDouble();
    }

    private double chargeRate;

    @Override
    protected final void applyData(String data) throws AlertsApi.AlertException {
        try {
            // A non-empty payload without a numeric charge_rate throws JSONException, which is
            // reported and rethrown as AlertException; an empty one keeps the rate at its current
            // value, zero on a new instance.
            if (StringUtils.notEmpty(data)) {
                JSONObject json = new JSONObject(data);
                chargeRate = json.getDouble("charge_rate");
            }
        } catch (JSONException e) {
            BugTracker.report("Failed to parse WeakChargerAlert data", e);
            throw new AlertsApi.AlertException("Failed to parse WeakChargerAlert data", e);
        }
    }

    public double getChargeRatePercentPerMillisecond() {
        return chargeRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(chargeRate);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public WeakChargerAlert createFromParcel(Parcel in) {
            return new WeakChargerAlert(in);
        }

        public WeakChargerAlert[] newArray(int size) {
            return new WeakChargerAlert[size];
        }
    };

    @Override
    protected final String getSubtitle() {
        return null;
    }
}
