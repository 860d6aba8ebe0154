/*
 * Offers a charge rate finding in the health category that always scores zero. It is created only
 * when the battery performance alert feature is enabled.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;

public final class ChargeRateCheck extends Finding {
    private ChargeRateCheck() {
        super(Finding.CheckType.CHARGE_RATE, Category.HEALTH, new Scorer() {
            @Override
            public final int score() {
                // Fixed at zero; the score does not depend on any battery data.
                return 0;
            }
        });
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // Shares its gate with BatteryLifeCheck, so the two findings appear or are absent
        // together.
        if (clientFeatureDao.isMDEnabled(AlertType.BATTERY_PERFORMANCE.featureName)) {
            return Maybe.just(new ChargeRateCheck());
        } else {
            return Maybe.nothing();
        }
    }
}
