package com.garvimex.alerts.data.model;

import com.garvimex.ml.classification.LinearClassificationModel;

/**
 * Reboot alert: the model takes the time since boot in milliseconds and scores positive from
 * seven days on.
 */
public class RebootAlertDataModel extends AlertDataModel {
    public static final String KEY = "reboot_alert_data_model";

    public RebootAlertDataModel() {
        super();
        setName(KEY);
        LinearClassificationModel model = new LinearClassificationModel();
        model.getWeights().add(1.0D);
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
        model.setIntercept(-7D * 24D * 60D * 60D * 1000D);
        setPredictionModel(model);
    }

    @Override
    public boolean validate() {
        return getPredictionModel() != null
                && getPredictionModel().isValidInputSize(1);
    }
}
