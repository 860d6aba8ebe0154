/*
 * Offers a battery life finding in the health category. It is built on CodedAlert with the battery
 * performance alert code, and is created only when the battery performance alert feature is
 * enabled.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class BatteryLifeCheck extends CodedAlert {
    private BatteryLifeCheck(Context context) {
        super(context, Finding.CheckType.BATTERY_LIFE, Finding.Category.HEALTH, AlertCode.BATTERY_PERFORMANCE);
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // Uses the same feature flag as ChargeRateCheck; when it is off, an empty Maybe is
        // returned.
        if (clientFeatureDao.isMDEnabled(AlertType.BATTERY_PERFORMANCE.featureName)) {
            return Maybe.just(new BatteryLifeCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
