/*
 * Offers a battery health finding in the health category. It is built on CodedAlert with the
 * battery health alert code, and is created only when the battery health alert feature is enabled.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class BatteryHealthCheck extends CodedAlert {
    private BatteryHealthCheck(Context context) {
        super(context, Finding.CheckType.BATTERY_HEALTH, Finding.Category.HEALTH, AlertCode.BATTERY_HEALTH);
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // When the feature is off, an empty Maybe is returned and no CodedAlert is constructed.
        if (clientFeatureDao.isMDEnabled(AlertType.BATTERY_HEALTH.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.BatteryHealthCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
