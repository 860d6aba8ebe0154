package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Inconsistent charging alert: the model takes the number of power connected and disconnected
 * events within the monitoring window and scores positive from six events on.
 */
public class RapidPowerAlertDataModel extends AlertDataModel {
    public static final String KEY = "rapid_power_alert_data_model";

    /**
     * In seconds.
     */
    private long powerEventMonitoringTimeWindow;

    public RapidPowerAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(60);
        setPowerEventMonitoringTimeWindow(5 * 60); // 5 minutes
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        model.setIntercept(-6D);
        setPredictionModel(model);
    }

    public long getPowerEventMonitoringTimeWindow() {
        return powerEventMonitoringTimeWindow;
    }

    public void setPowerEventMonitoringTimeWindow(long seconds) {
        this.powerEventMonitoringTimeWindow = seconds;
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1)
                && powerEventMonitoringTimeWindow > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RapidPowerAlertDataModel that = (RapidPowerAlertDataModel) o;

        return powerEventMonitoringTimeWindow == that.powerEventMonitoringTimeWindow;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (powerEventMonitoringTimeWindow ^ (powerEventMonitoringTimeWindow >>> 32));
        return result;
    }
}
