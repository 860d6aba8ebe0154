package com.garnenex.diagnostic.alerts;

import android.content.Context;

import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;

/**
 * A finding backed by one SDK alert code: its score is the number of active alerts of that code
 * once the SDK has brought them up to date.
 */
public class CodedAlert extends DrawingTargetProvider.Finding {

    protected CodedAlert(final Context context, CheckType checkType, Category category, final AlertCode alertCode) {
        super(checkType, category, new Scorer() {
            @Override
            public final int score() {
                return GarviMexApi.getInstance(context).getAlertsApi()
                        .refreshAlerts(new AlertCode[]{alertCode}).size();
            }
        });
    }
}
