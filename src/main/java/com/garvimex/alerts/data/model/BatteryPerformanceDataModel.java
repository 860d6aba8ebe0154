/*
 * Alert data model for overall battery performance. It holds a BatteryHealthStatus with five
 * per-measure ratings and a ConstantClassificationModel whose labels are GOOD, POOR and LEARNING.
 * isHealth maps each rating to its label index, asks the classifier for a predicted label,
 * converts that label back to a Health and compares it with the one requested. The constructor
 * names the model KEY and sets a re-notify delay of 1440 minutes.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.alerts.Health;
import com.garvimex.ml.classification.ConstantClassificationModel;

public class BatteryPerformanceDataModel extends AlertDataModel {

    public static final String KEY = "battery_performance_alert_data_model";

    /**
     * Package-private; starts with every rating at LEARNING.
     */
    BatteryHealthStatus healthStatus;

    public BatteryPerformanceDataModel() {
        super();
        healthStatus = new BatteryHealthStatus();
        setName(KEY);
        setReNotifyDelayMinutes(24 * 60); // 1440 minutes : once every day
        ConstantClassificationModel predictionModel = new ConstantClassificationModel();
        predictionModel.setClassLabels(Health.GOOD.toString(), Health.POOR.toString(), Health.LEARNING.toString());
        // Index 2 is LEARNING in the label order set just above, so this constant model predicts
        // LEARNING until it is replaced.
        predictionModel.setPredictedClassIndex(2);
        setPredictionModel(predictionModel);
    }

    @Override
    public boolean validate() {
        // Valid only with a model that accepts five inputs, one for each rating that isHealth
        // passes.
        return (this.getPredictionModel() != null &&
                this.getPredictionModel().isValidInputSize(5));
    }

    public boolean isHealth(Health health) {
        // The cast requires the prediction model to still be a ConstantClassificationModel; any
        // other type set through setPredictionModel throws ClassCastException here.
        ConstantClassificationModel classifier =
                (ConstantClassificationModel) this.getPredictionModel();

        // Ratings are passed in the fixed order charge, sleeping discharge, awake discharge, level
        // drop, voltage. Each rating's toString must match one of the class labels for
        // getLabelIndex to find it.
        Health overallHealth = Health.forValue(
                classifier.getPredictedClassLabel(
                        classifier.getLabelIndex(healthStatus.getChargeRate().toString()),
                        classifier.getLabelIndex(healthStatus.getSleepingDischargeRate().toString()),
                        classifier.getLabelIndex(healthStatus.getAwakeDischargeRate().toString()),
                        classifier.getLabelIndex(healthStatus.getLevelDropOnFull().toString()),
                        classifier.getLabelIndex(healthStatus.getVoltageOnFull().toString())
                ));

        return (health == overallHealth);
    }

    public BatteryHealthStatus getHealthStatus() {
        return this.healthStatus;
    }

    public void setHealthStatus(BatteryHealthStatus healthStatus) {
        this.healthStatus = healthStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BatteryPerformanceDataModel that = (BatteryPerformanceDataModel) o;

        //noinspection SimplifiableIfStatement
        if (getHealthStatus() != null ? !getHealthStatus().equals(that.getHealthStatus()) : that.getHealthStatus() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null status hashes as 0, matching the null-safe comparison in equals.
        result = 31 * result + (getHealthStatus() != null ? getHealthStatus().hashCode() : 0);
        return result;
    }
}
