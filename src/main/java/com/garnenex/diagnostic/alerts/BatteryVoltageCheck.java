/*
 * Offers a battery voltage finding in the health category whose score is always zero. The finding
 * is created when either the battery performance or the battery health alert feature is enabled,
 * and the constructor takes no context.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;

public final class BatteryVoltageCheck extends Finding {
    private BatteryVoltageCheck() {
        super(Finding.CheckType.BATTERY_VOLTAGE, Category.HEALTH, new Scorer() {
            @Override
            public final int score() {
                // A constant zero, so this check never adds to a score.
                return 0;
            }
        });
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // Either flag is enough; for example, health on and performance off still yields the
        // finding.
        boolean metricEnabled = clientFeatureDao.isMDEnabled(AlertType.BATTERY_PERFORMANCE.featureName) || clientFeatureDao.isMDEnabled(AlertType.BATTERY_HEALTH.featureName);
        if (metricEnabled) {
            return Maybe.just(new BatteryVoltageCheck());
        } else {
            return Maybe.nothing();
        }
    }
}
