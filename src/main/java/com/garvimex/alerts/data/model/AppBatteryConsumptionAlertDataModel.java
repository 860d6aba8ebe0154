/*
 * Battery consumption alert preset: re-notify after 1440 minutes (one day), trigger threshold 10,
 * and a one-weight linear classifier.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

public class AppBatteryConsumptionAlertDataModel extends BatteryConsumptionAlertDataModel {
    public static final String KEY = "app_battery_consumption_alert_data_model";

    public AppBatteryConsumptionAlertDataModel() {
        setName(KEY);
        setReNotifyDelayMinutes(1440);
        setBatteryLevelTriggerThreshold(10);
        setBatteryHistoryWindow(1800000L); // 30 min
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(Double.valueOf(1.0D));
        // With weight 1 and intercept -0.8, the linear score of input x is x - 0.8, which is zero
        // at x = 0.8.
        model.setIntercept(-0.8D);
        setPredictionModel(model);
    }
}
