package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Low battery alert: below the level threshold and unplugged, the model judges the predicted
 * runtime in milliseconds; a runtime under two hours scores negative.
 */
public class LowBatteryAlertDataModel extends AlertDataModel {
    public static final String KEY = "low_battery_alert_data_model";

    private int batteryLevelThreshold;

    public LowBatteryAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(2 * 60); // 120 minutes
        setBatteryLevelThreshold(20);
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        // Two hours, 7,200,000 ms: a shorter predicted runtime gives a negative score.
        model.setIntercept(-2D * 60D * 60D * 1000D);
        setPredictionModel(model);
    }

    /**
     * Battery level in percent (0 to 100) below which the runtime is checked.
     */
    public int getBatteryLevelThreshold() {
        return batteryLevelThreshold;
    }

    public void setBatteryLevelThreshold(int batteryLevelThreshold) {
        this.batteryLevelThreshold = batteryLevelThreshold;
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LowBatteryAlertDataModel that = (LowBatteryAlertDataModel) o;

        return batteryLevelThreshold == that.batteryLevelThreshold;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + batteryLevelThreshold;
        return result;
    }
}
