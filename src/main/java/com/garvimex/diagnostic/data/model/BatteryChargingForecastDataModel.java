/*
 * Supplies a prediction model for each charger type, named so that unplugged and unknown chargers
 * resolve to the AC entry. The constructor builds a curve at x points 0, 0.8 and 1, picks the y
 * values by charger, and hands the curve to the parent as a LinearInterpolationRegression.
 * validate then checks that this model accepts one input.
 */
package com.garvimex.diagnostic.data.model;

import android.support.annotation.NonNull;

import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.DataModel;
import com.garvimex.ml.regression.LinearInterpolationRegression;

public class BatteryChargingForecastDataModel extends DataModel {
    public static final String KEY_PREFIX = "battery_charging_forecast_data_model";
    private ChargingType charger;

    /**
     * Reassigning the parameter changes only the local copy, not the caller's value. The key is
     * the prefix, an underscore and the charger's toString.
     */
    @NonNull
    public static String getKey(@NonNull ChargingType charger) {
        // Unplugged and unknown chargers share the AC model
        if (charger == ChargingType.UNPLUGGED || charger == ChargingType.UNKNOWN) {
            charger = ChargingType.AC;
        }
        return KEY_PREFIX + "_" + charger.toString();
    }

    public BatteryChargingForecastDataModel() {
        this(ChargingType.AC);
    }

    public BatteryChargingForecastDataModel(@NonNull ChargingType charger) {
        super();
        this.charger = charger;
        // The name comes from getKey, but the field keeps the charger as given. An UNPLUGGED model
        // is therefore named like the AC one, yet equals sees a different charger.
        setName(getKey(charger));

        double x[] = new double[3];
        double y[] = new double[3];

        x[0] = 0d;
        x[1] = 0.8d;
        x[2] = 1d;

        // UNPLUGGED and UNKNOWN fall to default and get the AC curve. For example, USB maps 0.8 to
        // 3.5, where AC maps it to 2.
        switch (charger) {
            case USB:
                y[0] = 0d;
                y[1] = 3.5d;
                y[2] = 5d;
                break;
            case WIRELESS:
                y[0] = 0d;
                y[1] = 2.5d;
                y[2] = 4d;
                break;
            case AC:
            default:
                y[0] = 0d;
                y[1] = 2d;
                y[2] = 3d;
                break;
        }

        setPredictionModel(new LinearInterpolationRegression(x, y));
    }

    public ChargingType getCharger() {
        return charger;
    }

    public void setCharger(ChargingType charger) {
        this.charger = charger;
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null && getPredictionModel().isValidInputSize(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BatteryChargingForecastDataModel that = (BatteryChargingForecastDataModel) o;

        return getCharger() == that.getCharger();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + getCharger().hashCode();
        return result;
    }
}
