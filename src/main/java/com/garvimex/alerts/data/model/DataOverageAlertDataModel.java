/*
 * Configuration for data overage alerts. The constructor sets a LinearClassificationModel with a
 * single weight of 1.0 and an intercept of -0.9, plus a secondary threshold of 0.99. validate
 * requires a model that accepts exactly one input. Equality and hashing add the secondary
 * threshold to the superclass fields.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

public class DataOverageAlertDataModel extends AlertDataModel {

    public static final String KEY = "data_overage_alert_data_model";
    private double secondaryThreshold;

    public DataOverageAlertDataModel() {
        super();
        setName(KEY);
        LinearClassificationModel predictionModel = new LinearClassificationModel();
        // Appends directly to the model's weight list, giving one weight for the single input that
        // validate requires.
        predictionModel.getWeights().add(1.0);
        predictionModel.setIntercept(-0.9);
        setPredictionModel(predictionModel);
        setSecondaryThreshold(0.99);
    }

    public double getSecondaryThreshold() { return secondaryThreshold; }

    public void setSecondaryThreshold(double threshold) { secondaryThreshold = threshold; }

    @Override
    public boolean validate() {
        return (this.getPredictionModel() != null &&
                this.getPredictionModel().isValidInputSize(1));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DataOverageAlertDataModel that = (DataOverageAlertDataModel) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits hash.
        return Double.compare(that.getSecondaryThreshold(), getSecondaryThreshold()) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Casting the 64-bit pattern to int keeps only its low 32 bits.
        result = 31 * result + (int) Double.doubleToLongBits(getSecondaryThreshold());
        return result;
    }
}
