package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Low storage alert: the model takes the used fraction of the device storage (0 to 1) and scores
 * positive from 0.9 on.
 */
public class LowStorageAlertDataModel extends AlertDataModel {
    public static final String KEY = "low_storage_alert_data_model";

    public LowStorageAlertDataModel() {
        super();
        setName(KEY);
        setReNotifyDelayMinutes(24 * 60); // once a day
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        model.setIntercept(-0.9D);
        setPredictionModel(model);
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1);
    }
}
