/*
 * Offers a battery remaining finding in the health category. It is built on CodedAlert with the
 * low battery alert code, and is created only when the low battery alert feature is enabled for
 * the client.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class BatteryRemainingCheck extends CodedAlert {
    private BatteryRemainingCheck(Context context) {
        super(
                context,
                Finding.CheckType.BATTERY_REMAINING,
                Finding.Category.HEALTH,
                AlertCode.BATTERY_LOW);
    }

    @NonNull
    public static Maybe<? extends Finding> create(
            Context context, ClientFeatureDao clientFeatureDao) {
        // The low battery alert type's feature name decides the gate; when it is off, an empty
        // Maybe is returned so no finding exists.
        if (clientFeatureDao.isMDEnabled(AlertType.BATTERY_LOW.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.BatteryRemainingCheck(
                    context));
        } else {
            return Maybe.nothing();
        }
    }
}
