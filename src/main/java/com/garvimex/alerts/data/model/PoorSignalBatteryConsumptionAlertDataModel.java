package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Poor signal alert: over at least 30 minutes of battery history with a drop of 10 levels or more,
 * the model takes the cell radio's share of the drain (0 to 1) and scores positive from 0.3 on.
 */
public class PoorSignalBatteryConsumptionAlertDataModel extends BatteryConsumptionAlertDataModel {
    public static final String KEY = "poor_signal_battery_consumption_alert_data_model";

    public PoorSignalBatteryConsumptionAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(24 * 60); // once a day
        setBatteryLevelTriggerThreshold(10);
        setBatteryHistoryWindow(30 * 60 * 1000L); // 30 min
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        model.setIntercept(-0.3D);
        setPredictionModel(model);
    }
}
