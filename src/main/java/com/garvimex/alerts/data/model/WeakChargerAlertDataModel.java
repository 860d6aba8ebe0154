package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Weak charger alert: the model takes the charge rate in battery percent per millisecond over the
 * history window; less than 15% an hour scores negative.
 */
public class WeakChargerAlertDataModel extends BatteryHistoryBasedAlertDataModel {
    public static final String KEY = "weak_charger_alert_data_model";

    public WeakChargerAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(4 * 60); // 240 minutes
        setBatteryHistoryWindow(10 * 60 * 1000L); // 10 min
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        // 15 percent per hour is about 4.17e-6 percent per millisecond.
        model.setIntercept(-15D / (60D * 60D * 1000D));
        setPredictionModel(model);
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1)
                && getBatteryHistoryWindow() > 0;
    }
}
