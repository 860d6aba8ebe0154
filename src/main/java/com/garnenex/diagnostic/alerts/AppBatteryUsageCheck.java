/*
 * Offers an app battery usage finding in the health category. It is built on CodedAlert with the
 * app battery consumption alert code, and is created only when that alert's feature is enabled for
 * this client.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class AppBatteryUsageCheck extends CodedAlert {
    private AppBatteryUsageCheck(Context context) {
        super(context, Finding.CheckType.APP_BATTERY_USAGE, Finding.Category.HEALTH, AlertCode.APP_BATTERY_CONSUMPTION);
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // The feature name comes from the matching alert type; when it is off, an empty Maybe is
        // returned and no finding is built.
        if (clientFeatureDao.isMDEnabled(AlertType.APP_BATTERY_CONSUMPTION.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.AppBatteryUsageCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
