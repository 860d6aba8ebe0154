package com.garnenex.diagnostic.alerts;

import android.content.Context;

import com.garvimex.alerts.AlertCode;

/**
 * Health finding backed by the data overage alert code; the caller checks its features.
 */
public final class DataOverageAlert extends CodedAlert {
    public DataOverageAlert(Context context) {
        super(context, CheckType.DATA_OVERAGE, Category.HEALTH, AlertCode.DATA_OVERAGE);
    }
}
