/*
 * Holds battery discharge settings: a prediction model over nine inputs, a long-term discharge
 * rate, and the levels treated as full and empty, which default to 1 and 0. Valid rates lie from
 * -1 (-100% per hour) up to 0. The long-term rate setter replaces anything outside that range, and
 * also zero, with -0.1. Equality requires the exact same class and compares the three floats after
 * DataModel's checks.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.ml.regression.LinearRegressionModel;

import java.util.ArrayList;

public class BatteryDischargeDataModel extends DataModel {
    public static final String KEY = "battery_discharge_data_model";
    public static final float DEFAULT_EMPTY_LEVEL = 0f;
    public static final float DEFAULT_FULL_LEVEL = 1f;
    public static final float DEFAULT_DISCHARGE_RATE_PERCENT_PER_HOUR = -0.1f;

    private float longTermRate;
    private float fullLevel;

    private float emptyLevel;

    public BatteryDischargeDataModel() {
        super();

        setName(KEY);

        // With intercept 0 and weight 1 only at index 1, the weighted sum of the nine inputs
        // equals the second input.
        ArrayList<Double> weights = new ArrayList<>(9);
        weights.add(0D);
        weights.add(1D);
        weights.add(0D);
        weights.add(0D);
        weights.add(0D);
        weights.add(0D);
        weights.add(0D);
        weights.add(0D);
        weights.add(0D);
        setPredictionModel(new LinearRegressionModel(weights, 0D));
        longTermRate = DEFAULT_DISCHARGE_RATE_PERCENT_PER_HOUR;
        fullLevel = DEFAULT_FULL_LEVEL;
        emptyLevel = DEFAULT_EMPTY_LEVEL;
    }

    public float getLongTermRate() {
        return longTermRate;
    }

    public void setLongTermRate(float longTermRate) {
        // Example: 0.05 (charging), 0, NaN and -1.5 all become -0.1, while -0.25 is kept.
        this.longTermRate = (float) getValidNonZeroRate(longTermRate, DEFAULT_DISCHARGE_RATE_PERCENT_PER_HOUR);
    }

    public float getFullLevel() {
        return fullLevel;
    }

    public void setFullLevel(float fullLevel) {
        this.fullLevel = fullLevel;
    }

    public float getEmptyLevel() {
        return emptyLevel;
    }

    public void setEmptyLevel(float emptyLevel) {
        this.emptyLevel = emptyLevel;
    }

    /**
     * Same range check as getValidNonZeroRate, but a rate of exactly 0 is kept.
     */
    public double getValidRate(double rate, double alternativeRate) {
        if (isInvalidRate(rate)) {
            return alternativeRate;
        }
        return rate;
    }

    public double getValidNonZeroRate(double rate, double alternativeRate) {
        if (isInvalidRate(rate) || rate == 0) {
            return alternativeRate;
        }
        return rate;
    }

    private static boolean isInvalidRate(double rate) {
        return Double.isNaN(rate)
            || Double.isInfinite(rate)
            || rate < -1 /* over -100% per hour discharge */
            || rate > 0; /* charging */
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(9);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() must match, a subclass instance is never equal to a
        // BatteryDischargeDataModel.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BatteryDischargeDataModel that = (BatteryDischargeDataModel) o;

        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, in line with the
        // floatToIntBits values used by hashCode.
        if (Float.compare(that.getLongTermRate(), getLongTermRate()) != 0) return false;
        if (Float.compare(that.getFullLevel(), getFullLevel()) != 0) return false;
        return Float.compare(that.getEmptyLevel(), getEmptyLevel()) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Float.floatToIntBits(getLongTermRate());
        result = 31 * result + Float.floatToIntBits(getFullLevel());
        result = 31 * result + Float.floatToIntBits(getEmptyLevel());
        return result;
    }
}
