/*
 * Supplies the signal-quality finding, a HEALTH-category CodedAlert tied to the
 * POOR_SIGNAL_BATTERY_CONSUMPTION alert code. Because the constructor is private, instances come
 * only from createIfEnabled, which the Builder calls for SIGNAL_QUALITY.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.AlertCode;

public final class SignalQualityCheck extends CodedAlert {
    private SignalQualityCheck(Context context) {
        super(context, CheckType.SIGNAL_QUALITY, Category.HEALTH, AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION);
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.POOR_SIGNAL_BATTERY_CONSUMPTION.featureName)) {
            return Maybe.just(new SignalQualityCheck(context));
        }
        return Maybe.nothing();
    }
}
