/*
 * Builds the data usage alert model with a one-day re-notify delay and a one-input linear
 * classifier offset by 250 MB. validate passes only when that classifier is present and reports an
 * input size of 1 as valid.
 */
package com.garvimex.alerts.data.model;

import com.garnenex.common.util.DataUnits;
import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Model for determining whether an app has excessive data usage.
 */
public final class AppDataUsageAlertDataModel extends AlertDataModel {
    public static final String KEY = "app_data_usage_alert_data_model";
    private static final double defaultIntercept = DataUnits.MB.getValue() * 250L;

    public AppDataUsageAlertDataModel() {
        setName(KEY);
        setReNotifyDelayMinutes(1440); // once per day
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(Double.valueOf(1.0D));
        // With weight 1, the score for a usage value x is x minus 250 MB in DataUnits.MB terms, so
        // it turns positive only above that amount.
        model.setIntercept(-defaultIntercept);
        setPredictionModel(model);
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1);
    }
}
