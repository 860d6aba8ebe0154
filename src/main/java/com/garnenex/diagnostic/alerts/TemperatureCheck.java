/*
 * Supplies the battery-temperature finding, a HEALTH-category CodedAlert tied to the
 * BATTERY_TEMPERATURE alert code. Because the constructor is private, instances come only from
 * createIfEnabled, which the Builder calls for TEMPERATURE.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.AlertCode;

public final class TemperatureCheck extends CodedAlert {
    private TemperatureCheck(Context context) {
        super(context, CheckType.TEMPERATURE, Category.HEALTH, AlertCode.BATTERY_TEMPERATURE);
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.BATTERY_TEMPERATURE.featureName)) {
            return Maybe.just(new TemperatureCheck(context));
        }
        return Maybe.nothing();
    }
}
