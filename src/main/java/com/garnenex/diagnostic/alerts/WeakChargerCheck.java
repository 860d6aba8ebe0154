/*
 * Supplies the weak-charger finding, a HEALTH-category CodedAlert tied to the WEAK_CHARGER alert
 * code. Because the constructor is private, instances come only from createIfEnabled, which the
 * Builder calls for CHARGE_WEAK.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.AlertCode;

public final class WeakChargerCheck extends CodedAlert {
    private WeakChargerCheck(Context context) {
        super(context, CheckType.CHARGE_WEAK, Category.HEALTH, AlertCode.WEAK_CHARGER);
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.WEAK_CHARGER.featureName)) {
            return Maybe.just(new WeakChargerCheck(context));
        }
        return Maybe.nothing();
    }
}
